/*
 * Toggles a PinchImageView on double tap between its fitted size and a two-times zoom around the
 * tapped point, then sets touch mode 3.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.callenor.sos.widget.PinchImageView;

public final class PinchDoubleTapListener
  extends GestureDetector.SimpleOnGestureListener
{
  final PinchImageView imageView;
  
  public PinchDoubleTapListener(PinchImageView paramPinchImageView)
  {
    this.imageView = paramPinchImageView;
  }
  
  public final boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    // Matrix.getValues puts the x scale at index 0 and the y scale at index 4.
    float[] arrayOfFloat = new float[9];
    PinchImageView.imageMatrixOf(this.imageView).getValues(arrayOfFloat);
    int i = this.imageView.getWidth();
    int j = this.imageView.getHeight();
    Drawable localDrawable = this.imageView.getDrawable();
    if (localDrawable == null) {
      // With no drawable the tap is not consumed.
      return false;
    }
    int k = localDrawable.getIntrinsicWidth();
    int m = localDrawable.getIntrinsicHeight();
    int n = (int)(k * arrayOfFloat[0]);
    int i1 = (int)(m * arrayOfFloat[4]);
    // Image fits the view on one axis: zoom in twice around the tapped point
    if (((n == i) && (i1 < j)) || ((i1 == j) && (n < i)))
    {
      // The tapped point is moved to the view center and then scaled about it; for example a view
      // of 1000 by 800 showing a 500 by 200 drawable at scale 2 gives 1000 by 400, which matches
      // the width and is shorter, so it zooms.
      int i3 = this.imageView.getWidth() / 2;
      int i4 = this.imageView.getHeight() / 2;
      PinchImageView.imageMatrixOf(this.imageView).postTranslate(i3 - paramMotionEvent.getX(), i4 - paramMotionEvent.getY());
      PinchImageView.imageMatrixOf(this.imageView).postScale(2.0F, 2.0F, i3, i4);
      PinchImageView.applyClamp(this.imageView, PinchImageView.imageMatrixOf(this.imageView), this.imageView);
      this.imageView.setImageMatrix(PinchImageView.imageMatrixOf(this.imageView));
    }
    else
    {
      // Reached when both sizes match the view, when neither does, or when int truncation leaves
      // the displayed size a pixel off, since the match above is exact.
      this.imageView.fitImageToView();
    }
    PinchImageView.setTouchMode(this.imageView, 3);
    return true;
  }
}
