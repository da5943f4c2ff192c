/*
 * Declares an empty final class with no fields or methods.
 */
package com.callenor.sos.model.appinfo;

public final class AppInfoEntry {
}
