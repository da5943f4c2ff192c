/*
 * Pager adapter that serves the image editor's preview fragments. It reads both the page count and
 * the pages from ImageEditorActivity.getPreviews on every call.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.callenor.sos.activity.media.editimage.ImageEditorActivity;

public class ImageEditorPagerAdapter extends FragmentStatePagerAdapter {
	final ImageEditorActivity activity;

	public ImageEditorPagerAdapter(ImageEditorActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ImageEditorActivity.getPreviews(activity).size();
	}

	@Override
	public Fragment getItem(int pos) {
		// pos must lie between 0 and size minus 1, and each element is cast to Fragment.
		return (Fragment) ImageEditorActivity.getPreviews(activity).get(pos);
	}
}
