package com.callenor.sos.activity;

/**
 * This is a two-state visibility flag.
 */
public enum ActivityStatus
{
    Visible, Invisible
}
