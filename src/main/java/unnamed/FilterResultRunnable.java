package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.media.filter.BaseFilter;

/**
 * 画像処理の {@code Filter} の処理結果をコールバックメソッドを通じてリクエスタへ通知します。
 */
public final class FilterResultRunnable implements Runnable {

	/**
	 * 画像処理を担当した {@code Filter} です。
	 */
	final BaseFilter processor;

	/**
	 * 画像処理の結果として返された {@code Bitmap} です。
	 */
	final Bitmap bitmap;

	/**
	 * 画像処理の途中で発生した例外です。
	 */
	final Exception error;

	/**
	 * 指定された {@code Filter}、{@code Bitmap}、エラーを処理結果とする {@code FilterResultRunnable} を生成します。
	 * @param filter 画像処理を担当した {@code Filter}
	 * @param bitmap 画像処理の結果として返された {@code Bitmap}
	 * @param exception 画像処理の途中で発生した例外
	 */
	public FilterResultRunnable(BaseFilter filter, Bitmap bitmap, Exception exception) {
		this.processor = filter;
		this.bitmap = bitmap;
		this.error = exception;
	}

	/**
	 * 処理結果をリクエスタ側へ通達します。
	 */
	@Override
	public final void run() {
		// The listener is looked up when this runs, not when it is created. bitmap and error are
		// passed unchanged, and the listener tells them apart.
		BaseFilter.getListener(this.processor).onResult(this.bitmap, this.error);
	}
}
