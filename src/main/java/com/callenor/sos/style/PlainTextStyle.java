/*
 * Concrete notification style that adds nothing to NotificationStyle.
 */
package com.callenor.sos.style;

public final class PlainTextStyle extends NotificationStyle {

}
