/*
 * Declares no members and holds no state.
 */
package com.callenor.digititem.image.lib;

@SuppressWarnings("unused")
public final class ImageUtils2 {
}
