/*
 * Style subclass holding a list of text lines, empty at construction.
 */
package com.callenor.sos.compatibility;

import java.util.ArrayList;

public final class InboxStyle extends Style {

  public ArrayList<CharSequence> lines = new ArrayList<CharSequence>();
}
