/*
 * Unchecked exception type with no message or state of its own.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException {
}
