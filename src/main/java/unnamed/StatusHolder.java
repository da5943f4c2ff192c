/*
 * Mutable pair of a code, zero by default, and a message, null by default.
 */
package unnamed;

public class StatusHolder {

	public int code = 0;
	public String message = null;
}
