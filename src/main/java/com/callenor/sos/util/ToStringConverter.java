/*
 * A strategy that renders a value of type T as a String through convert.
 */
package com.callenor.sos.util;

public interface ToStringConverter<T> {

    String convert(T object);
}
