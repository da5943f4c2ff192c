/*
 * An empty interface with no methods; implementing it adds only a type.
 */
package com.callenor.sos.util;

public interface Placeholder {
}
