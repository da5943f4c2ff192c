/*
 * Empty generic interface with no methods, usable only as a type marker.
 */
package com.callenor.sos.net;

public abstract interface TransLayerHolder<T> {
}
