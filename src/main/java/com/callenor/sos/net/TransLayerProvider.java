/*
 * Lazily creates a layer once and caches it, guarded by the instance lock. If createLayer returns
 * null, the next call tries again.
 */
package com.callenor.sos.net;

public abstract class TransLayerProvider<T>
{
	private ITransLayer<T> cachedLayer;

	public TransLayerProvider() {
		this.cachedLayer = null;
	}

	protected abstract ITransLayer<T> createLayer();

	public abstract ReceiveLayer getReceiveLayer();

	public final ITransLayer<T> getLayer() {
		synchronized (this) {
			if (this.cachedLayer == null) {
				this.cachedLayer = createLayer();
            }
			return this.cachedLayer;
		}
	}
}
