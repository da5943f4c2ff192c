/*
 * Runnable that resets the shared user state by calling AuthManager's static resetUserState each
 * time it runs.
 */
package unnamed;

import com.callenor.sos.manager.AuthManager;

public final class AuthRefreshRunnable implements Runnable {
	final AuthManager manager;

    public AuthRefreshRunnable(AuthManager manager) {
        this.manager = manager;
	}

	@Override
    public final void run() {
        AuthManager authm = this.manager;
        AuthManager.resetUserState();
	}
}
