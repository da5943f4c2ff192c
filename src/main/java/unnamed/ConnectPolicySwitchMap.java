/*
 * Lookup table from ConnectPolicy ordinal to a case number: NEVER is 1, ALWAYS is 2 and WIFI is 3.
 */
package unnamed;

import com.callenor.sos.net.ConnectPolicy;

public final class ConnectPolicySwitchMap {
    /**
     * Sized from values(), so every constant has a slot indexed by its ordinal; unassigned slots
     * stay 0.
     */
    public static final int[] $SwitchMap$com$callenor$sos$net$ConnectPolicy = new int[ConnectPolicy.values().length];

    static  {
        // A NoSuchFieldError for a constant absent at runtime is ignored, leaving its slot 0 while
        // the remaining entries are still set.
        try {
            ConnectPolicySwitchMap.$SwitchMap$com$callenor$sos$net$ConnectPolicy[ConnectPolicy.NEVER.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            ConnectPolicySwitchMap.$SwitchMap$com$callenor$sos$net$ConnectPolicy[ConnectPolicy.ALWAYS.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            ConnectPolicySwitchMap.$SwitchMap$com$callenor$sos$net$ConnectPolicy[ConnectPolicy.WIFI.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {
        }
    }
}
