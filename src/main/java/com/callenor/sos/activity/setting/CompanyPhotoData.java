/*
 * Holds a photo entry's position, caption, upload and thumbnail URLs, and its full and thumbnail
 * bitmaps.
 */
package com.callenor.sos.activity.setting;

import android.graphics.Bitmap;

public class CompanyPhotoData {
    //instance
    private int position = 0;
    private String caption = "";
    private String uploadUrl = "";
    private String thumbUrl = "";
    private Bitmap photo = null;
    private Bitmap thumbnail = null;

}
