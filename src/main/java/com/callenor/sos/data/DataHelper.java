/*
 * An empty final class with no members; it only names a type.
 */
package com.callenor.sos.data;

public final class DataHelper {
}
