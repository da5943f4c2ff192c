package unnamed;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.brn;
import com.android.volley.toolbox.egn;

/**
 * fadeIn is always true, so every immediate response is posted to the view instead of being
 * applied inline.
 */
public final class NetworkImageListener implements egn {
  final NetworkImageView view;
  final boolean fadeIn;

  public NetworkImageListener(NetworkImageView view) {
    this.view = view;
    this.fadeIn = true;
  }

  @Override
  public final void a(brn response, boolean isImmediate) {
    // If the response has no bitmap, the image resource given by NetworkImageView.a is shown, but
    // only when that value is nonzero.
    if ((isImmediate) && (this.fadeIn))
      this.view.post(new DeferredImageResponseRunnable(this, response));
    else if (response.b() != null)
      this.view.setImageBitmap(response.b());
    else if (NetworkImageView.a(this.view) != 0)
      this.view.setImageResource(NetworkImageView.a(this.view));
  }
}
