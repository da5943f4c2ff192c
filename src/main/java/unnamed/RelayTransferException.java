/*
 * Checked exception that carries only a message; callers must catch it or declare it.
 */
package unnamed;

/**
 * The trailer could not be reached; its address is dropped and looked up again.
 */
public class RelayTransferException extends Exception {
    public RelayTransferException(String message) {
        super(message);
    }
}
