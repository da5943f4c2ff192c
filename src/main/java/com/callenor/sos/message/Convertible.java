/*
 * A generic marker interface with no members; implementing it adds no methods.
 */
package com.callenor.sos.message;

public interface Convertible<O> {
}
