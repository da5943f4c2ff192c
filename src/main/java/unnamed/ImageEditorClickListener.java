/*
 * Click handler that passes control to the image editor's sendImages, whatever view was clicked;
 * it is the counterpart of the cancel handler.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.media.editimage.ImageEditorActivity;

public class ImageEditorClickListener
    implements android.view.View.OnClickListener
{

    public ImageEditorClickListener(ImageEditorActivity imageeditoractivity)
    {
        activity = imageeditoractivity;
    }

    @Override
    public void onClick(View view)
    {
        ImageEditorActivity.sendImages(activity);
    }

    final ImageEditorActivity activity;
}
