/*
 * Single callback with no arguments; the listener learns only that a slot came free.
 */
package unnamed;

/**
 * Told when a running download gives its slot back.
 */
public interface DownloadListener {
    void onReleased();
}
