/*
 * A marker interface with no members; ConnectionLink implements it.
 */
package com.callenor.sos.message;

public interface LinkSupport {
}
