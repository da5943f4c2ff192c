/*
 * Base for queued work, keyed by id. The cancel flag is read and written under the task's own
 * lock, so other threads see changes to it.
 */
package com.callenor.digititem.image.lib;

@SuppressWarnings("unused")
public abstract class ImageTask {
	private boolean cancelled;
	private Integer id;

	public ImageTask(Integer id) {
		this.id = id;
	}
	
	public abstract void run();
	
	public final boolean isCancelled() {
        synchronized (this) {
            return this.cancelled;
        }
    }
	
	public final Integer getId() {
		return id;
	}
	
	public final void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }
}
