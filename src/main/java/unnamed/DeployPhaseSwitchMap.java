/*
 * Lookup table from DeployPhase ordinal to a 1-based case number in the order Alpha, Sandbox,
 * Beta, PreRelease, Release. It is filled once when the class initialises.
 */
package unnamed;

import com.callenor.sos.constant.DeployPhase;

final class DeployPhaseSwitchMap {
    /**
     * One slot per constant, indexed by ordinal; a slot left at 0 matches none of the assigned
     * case numbers.
     */
    static final int[] $SwitchMap$com$callenor$sos$constant$DeployPhase = new int[DeployPhase.values().length];

    static  {
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant missing at
        // runtime skips only that entry. For example, if Beta were absent, Sandbox would stay 2
        // and PreRelease would still get 4.
        try {
            DeployPhaseSwitchMap.$SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Alpha.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            DeployPhaseSwitchMap.$SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Sandbox.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            DeployPhaseSwitchMap.$SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Beta.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            DeployPhaseSwitchMap.$SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.PreRelease.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            DeployPhaseSwitchMap.$SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Release.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored) {
        }
    }
}
