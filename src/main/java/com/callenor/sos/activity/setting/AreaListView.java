/*
 * One row of the area list: a centered 17sp label that fills a LinearLayout. The constructor
 * builds the label and bind() repaints it when the row is recycled, and both apply the same rules:
 * the selected index gets a highlight that depends on the style, and other rows alternate between
 * two backgrounds by parity.
 */
package com.callenor.sos.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenor.sos.R;

public class AreaListView extends LinearLayout {
    Context context;
    private TextView label;
    public String areaName;//地域名
    public int position;//ポジション
    private final int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;

    public AreaListView(Context context, String name, int position, int style, int selected) {
        super(context);
        this.context = context;

        setBackgroundResource(R.drawable.yearlistview_level_listitem_bg);

        this.areaName = name;
        this.position = position;

        label = new TextView(context);
        label.setText(areaName);
        label.setTextSize(17);
        label.setGravity(Gravity.CENTER);
        if (style == 1) {
            label.setTextColor(Color.WHITE);
        }else if (style == 2) {
            label.setTextColor(Color.WHITE);
        }else{
            label.setTextColor(Color.WHITE);
        }

        // Style 1 highlights in red, style 2 in green, and any other value in blue with the ARGB
        // text color 0xFF91F1FF; for example, selected 3 with style 2 gives row 3 a green
        // background and green text.
        if (selected == position){
            if (style == 1) {
                label.setBackgroundResource(R.drawable.holo_red_light);
                label.setTextColor(Color.RED);
            }else if (style == 2) {
                label.setBackgroundResource(R.drawable.holo_green_light);
                label.setTextColor(Color.GREEN);
            }else{
                label.setBackgroundResource(R.drawable.holo_blue_light);
                label.setTextColor(0xFF91F1FF);
            }
        }else{
            // Rows 0, 2, 4 and so on use the first background, and rows 1, 3, 5 use the second,
            // which gives alternating stripes.
            if (this.position % 2 == 0) {
                label.setBackgroundResource(R.drawable.yearlistview_level_listitem_bg);
            } else {
                label.setBackgroundResource(R.drawable.yearlistview_level_listitem_bg2);
            }
        }

        addView(label, new LayoutParams(matchParent, matchParent));
    }

    /**
     * Must set both the text color and the background every time, because a recycled row may still
     * carry the highlight of the index it showed before.
     */
    public void bind(String name, int position, int style, int selected) {
        this.areaName = name;
        this.position = position;
        label.setText(areaName);
        label.setTextSize(17);
        label.setGravity(Gravity.CENTER);

        // Restores white text before the selection check. Without it, a row that was selected and
        // is reused for another position would keep red, green or blue text.
        if (style == 1) {
            label.setTextColor(Color.WHITE);
        }else if (style == 2) {
            label.setTextColor(Color.WHITE);
        }else{
            label.setTextColor(Color.WHITE);
        }

        if (selected == position){
            if (style == 1) {
                label.setBackgroundResource(R.drawable.holo_red_light);
                label.setTextColor(Color.RED);
            }else if (style == 2) {
                label.setBackgroundResource(R.drawable.holo_green_light);
                label.setTextColor(Color.GREEN);
            }else{
                label.setBackgroundResource(R.drawable.holo_blue_light);
                label.setTextColor(0xFF91F1FF);
            }
        }else{
            if (this.position % 2 == 0) {
                label.setBackgroundResource(R.drawable.yearlistview_level_listitem_bg);
            } else {
                label.setBackgroundResource(R.drawable.yearlistview_level_listitem_bg2);
            }
        }

    }
}
