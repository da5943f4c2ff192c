/*
 * Fills the screen with a grid of tappable color swatches, sixteen per row, each one sixteenth of
 * the screen width. The running color goes up by one per cell. Tapping a swatch shows its ARGB
 * value in hex through the error dialog, and each resume checks the pass lock.
 */
package com.callenor.sos.test;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.passlock.PassLockActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.CustomErrorDialog;
import com.callenor.sos.util.DimenConfig;

@TargetApi(11)
public class ColorTestActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout container;
    private int cellSize;
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout.LayoutParams cellParams;
    private int currentColor;
    private boolean needsLock = false;

    public ColorTestActivity() {
        // Start of the range; createColorRow uses currentColor as a shared counter, so rows must
        // be built in order.
        currentColor = 0xFFF7F700;
    }

    private View createColorRow() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(rowParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for(int i = 0 ; i < 16 ; i++){
            View v = new View(this);
            v.setLayoutParams(this.cellParams);
            // Only the one cell at this exact value gets the frame drawable; its background is not
            // a ColorDrawable, so onClick shows nothing for it.
            if(this.currentColor == 0xFFF7F7F0) {
                v.setBackgroundResource(R.drawable.photochat_frame);
            }else {
                v.setBackgroundColor(this.currentColor);
            }
            v.setOnClickListener(this);

            // From 0xFFF7F700 to 0xFFF7F900 is 512 steps, which gives 32 rows; the low (blue) byte
            // wraps and carries into green. Both bounds are negative ints, but the count rises
            // without crossing zero, so the signed test in onCreate still stops.
            currentColor += 1;
            linearLayout.addView(v);
        }
        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        Drawable background = v.getBackground();
        try {
            // Prints the full ARGB value, alpha included; for example, 0xFFF7F705 shows as
            // "fff7f705".
            if (background instanceof ColorDrawable) {
                CustomErrorDialog.showErrorMessage(Integer.toHexString(((ColorDrawable) background).getColor()));
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_test);

        container = (LinearLayout) findViewById(R.id.color_container);

        // Shifting right by 4 divides the width by 16, to match the sixteen cells per row; the
        // weight of 1 on each cell shares out any leftover pixels.
        cellSize = DimenConfig.getScreenWidth() >> 4;
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellSize);
        cellParams = new LinearLayout.LayoutParams(cellSize, cellSize, 1);

        while (currentColor < 0xFFF7F900) {
            container.addView(createColorRow());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When needsLock is set, the app-wide locked flag is cleared once, before launchIfLocked
        // runs.
        if(needsLock) {
            needsLock = false;
            GlobalApplication.getGlobalApplicationContext().setLocked(false);
        }
        PassLockActivity.launchIfLocked(this);
    }
}
