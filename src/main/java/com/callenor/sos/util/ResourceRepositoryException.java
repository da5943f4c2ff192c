/*
 * Checked exception for invalid keys and cache I/O failures, optionally wrapping the cause.
 */
package com.callenor.sos.util;

public final class ResourceRepositoryException extends Exception
{
    public ResourceRepositoryException(final String s) {
        super(s);
    }

    public ResourceRepositoryException(final String s, final Throwable t) {
        super(s, t);
    }
}
