/*
 * Declares an empty final class with no fields or methods.
 */
package com.callenor.sos.data.message;

public final class TatHolder {

}
