/*
 * Pager adapter for a seven-page intro. The first six pages are full-size image views, and the
 * seventh inflates the login layout with its button wired to IntroLoginClickListener. Each page
 * view is also its own key object, which is why isViewFromObject compares by identity and
 * destroyItem removes the object as a view.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;

public final class IntroPagerAdapter extends PagerAdapter {

	final BaseFragmentActivity activity;

	public IntroPagerAdapter(BaseFragmentActivity a) {
		activity = a;
	}

	@Override
	public final int getCount() {
		return 7;
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view;

		if (position < 6) {
			ImageView iv = new ImageView(activity);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			// Relies on the six image drawable ids being consecutive from tutrial01; position 3,
			// for example, uses tutrial01 + 3.
			iv.setBackgroundResource(R.drawable.tutrial01 + position);
			view = iv;
		} else {
			// 最後のページである場合は、別レイアウトを割り当てる
			view = View.inflate(activity, R.layout.activity_guide_login, null);
			Button btn = (Button) view.findViewById(R.id.btn_login);
			btn.setOnClickListener(new IntroLoginClickListener(this));
		}

		container.addView(view);
		return view;
	}
}
