package com.callenor.sos.widget;

/**
 * Declares no methods.
 */
public interface FilterViewListLayout$FilterClickedListener
{
}
