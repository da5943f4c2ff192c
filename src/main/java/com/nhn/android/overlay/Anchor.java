/*
 * Empty marker interface; DpScale implements it and ListPopup keeps one.
 */
package com.nhn.android.overlay;

public interface Anchor {
}
