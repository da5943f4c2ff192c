/*
 * Cancel button handler for the image editor: it returns RESULT_CANCELED (0) to the caller and
 * closes the editor without sending any image.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.media.editimage.ImageEditorActivity;

public class ImageEditorCancelClickListener
    implements android.view.View.OnClickListener
{

    public ImageEditorCancelClickListener(ImageEditorActivity imageeditoractivity)
    {
        activity = imageeditoractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setResult(0);
        activity.finish();
    }

    final ImageEditorActivity activity;
}
