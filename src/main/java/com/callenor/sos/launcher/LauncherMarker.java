/*
 * Empty final class with no members, state or behaviour.
 */
package com.callenor.sos.launcher;

public final class LauncherMarker
{
}
