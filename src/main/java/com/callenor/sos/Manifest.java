/*
 * Empty holder class; the permission constants live in Manifest$permission and
 * Manifest$permission_group.
 */
package com.callenor.sos;

public final class Manifest {
}
