/*
 * Style subclass that carries one bitmap next to the inherited title fields.
 */
package com.callenor.sos.compatibility;

import android.graphics.Bitmap;

public final class BigPictureStyle extends Style {

  public Bitmap bigPicture;
}
