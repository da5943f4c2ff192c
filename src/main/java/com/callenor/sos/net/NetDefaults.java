/*
 * Declares a final class that has no members.
 */
package com.callenor.sos.net;

public final class NetDefaults {
}
