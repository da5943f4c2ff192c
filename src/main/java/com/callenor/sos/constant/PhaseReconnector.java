/*
 * Refreshes Config and calls ConnectionManager.commitPrefs when the phase check, which compares
 * against the phase saved in LocalUser and the CBT flag, says to reconnect.
 */
package com.callenor.sos.constant;

import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.ConnectionManager;

/**
 * DeployPhase에 따라 재접속한다.
 */
public final class PhaseReconnector {
	/**
	 * Release, PreRelease and Beta reconnect unless the phase is unchanged and CBT is off, so Beta
	 * to Beta stays put. Sandbox and Alpha reconnect on any change. Dev and Undefined never
	 * reconnect.
	 */
	private static boolean shouldReconnect(DeployPhase fetchedDeployPhase) {
		boolean shouldReconnect = false;

		DeployPhase savedDeployPhase = LocalUser.getSharedInstance().getSavedDeployPhase();
		
		boolean isCbt = LocalUser.getSharedInstance().isCbtEnabled();

		try {
			switch (savedDeployPhase) {
			
			case Release:
			case PreRelease:
			case Beta:
				// 같은 단계이고 CBT가 아니면 재접속하지 않는다
				if (savedDeployPhase == fetchedDeployPhase && isCbt == false) {
					shouldReconnect = false;
					break;
				}
				shouldReconnect = true;
				break;
				
			case Sandbox:
			case Alpha:
				shouldReconnect = (fetchedDeployPhase != savedDeployPhase);
				break;

			case Dev:
			case Undefined:
			default:
				break;
			}
		} finally {
			// Runs even if the switch throws, so the phase is always saved and CBT is cleared,
			// which makes a CBT-forced reconnect happen once.
			LocalUser.getSharedInstance().setSavedDeployPhase(fetchedDeployPhase);
			LocalUser.getSharedInstance().clearCbt();
		}

		return shouldReconnect;
	}

	public static void reconnectOnPhaseChange() {
		// This is read before Config.refresh(), so the phase passed in is the one held before the
		// refresh.
		DeployPhase phase = Config.DEPLOY_PHASE;
		Config.refresh();
		if (shouldReconnect(phase))
			ConnectionManager.commitPrefs();
	}

}
