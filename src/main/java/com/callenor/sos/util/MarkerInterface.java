package com.callenor.sos.util;

/**
 * Marker interface.
 */
public interface MarkerInterface 
{
}
