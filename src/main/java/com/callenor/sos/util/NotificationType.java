package com.callenor.sos.util;

/**
 * Registration key whose inactive state makes delivery skip its handler.
 */
public interface NotificationType
{
    public boolean isInactive();

}
