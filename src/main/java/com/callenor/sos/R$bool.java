package com.callenor.sos;

/**
 * Wrapper class for the resources of this project.
 * A set of resources are listed up in this class.
 */
public final class R$bool {
    /**
     * Default vpi setting for circle indicator base center.
     */
    public static final int default_circle_indicator_centered = 2131427328;
    /**
     * Default vpi setting for circle indicator base snap.
     */
    public static final int default_circle_indicator_snap = 2131427329;
    /**
     * Default vpi setting for title indicator base selected bold.
     */
    public static final int default_title_indicator_selected_bold = 2131427330;
}
