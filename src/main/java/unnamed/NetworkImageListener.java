/*
 * Volley image listener for a NetworkImageView. Immediate responses are posted to the view for
 * later handling. Otherwise the listener sets the returned bitmap or, when there is none, the
 * non-zero resource id from NetworkImageView.a.
 */
package unnamed;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

public final class NetworkImageListener implements ImageListener {
  final NetworkImageView view;
  /**
   * The constructor always sets this to true, so every immediate response takes the posted path.
   */
  final boolean fadeIn;

  public NetworkImageListener(NetworkImageView view) {
    this.view = view;
    this.fadeIn = true;
  }

  @Override
  public final void onResponse(ImageContainer response, boolean isImmediate) {
    if ((isImmediate) && (this.fadeIn))
      this.view.post(new DeferredImageResponseRunnable(this, response));
    else if (response.getBitmap() != null)
      this.view.setImageBitmap(response.getBitmap());
    else if (NetworkImageView.a(this.view) != 0)
      this.view.setImageResource(NetworkImageView.a(this.view));
  }
}
