/*
 * Any object that reports a name through one accessor.
 */
package com.callenor.sos.data;

public interface NamedItem {
    String getName();
}
