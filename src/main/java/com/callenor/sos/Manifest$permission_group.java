/*
 * Holds the name of a single permission group as a string constant.
 */
package com.callenor.sos;

public final class Manifest$permission_group {


	public static final String AOM = "com.skt.permission-group.AOM";

}
