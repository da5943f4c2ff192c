/*
 * Callback that receives the clicked item itself.
 */
package com.callenor.sos.activity;

/**
 * Listener for item click
 *
 */
public interface ItemListener {
    public void onItemClicked(ActionItem item);
}
