/*
 * Declares no members; implementing it adds a type and nothing else.
 */
package com.callenor.sos.util;

public interface CallbackMarker {
}
