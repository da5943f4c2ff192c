/*
 * Declares no methods, so implementing it only adds a type tag.
 */
package com.callenor.sos.util;

public interface Marker {
}
