package com.callenor.sos.activity;

/**
 * These are the lifecycle callback names, in the order they are invoked.
 */
public enum ActivityRunningStatus
{
    onCreate, onStart, onResume, onPause, onStop, onDestroy
}
