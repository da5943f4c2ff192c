/*
 * The callbacks take no arguments, so a listener must read the new state itself.
 */
package unnamed;

/**
 * Told by the LocalViewServer when its list of windows or the focused window changes.
 */
public interface ViewServerListener {
    void onWindowsChanged();

    void onFocusChanged();
}
