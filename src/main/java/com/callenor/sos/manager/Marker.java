/*
 * Empty interface: implementing it adds a type but no methods.
 */
package com.callenor.sos.manager;

public interface Marker {
}
