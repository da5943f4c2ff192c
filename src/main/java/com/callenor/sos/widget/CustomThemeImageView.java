/*
 * An ImageView that always crops to fill. The scale type is set after super applies the XML
 * attributes, so it overrides any scaleType given in a layout.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen background image of a themed screen: the theme's picture fills the view, cropped
 * to keep its proportions.
 */
public class CustomThemeImageView extends ImageView {

    public CustomThemeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CustomThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here as well, because views inflated from XML come through this constructor.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
