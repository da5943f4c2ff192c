/*
 * Lookup table from NetworkSwitchType ordinal to a case number: MOBILE2WIFI is 1, WIFI2MOBILE is
 * 2, and every other constant is 0.
 */
package unnamed;

import com.callenor.sos.receiver.NetworkSwitchType;

public final class NetworkSwitchTypeSwitchMap {
    public static final int[] $SwitchMap$com$callenor$sos$receiver$NetworkSwitchType = new int[NetworkSwitchType.values().length];

    static  {
        // A NoSuchFieldError for a constant missing at runtime is swallowed, so the other entry is
        // still filled.
        try {
            NetworkSwitchTypeSwitchMap.$SwitchMap$com$callenor$sos$receiver$NetworkSwitchType[NetworkSwitchType.MOBILE2WIFI.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            NetworkSwitchTypeSwitchMap.$SwitchMap$com$callenor$sos$receiver$NetworkSwitchType[NetworkSwitchType.WIFI2MOBILE.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }
    }
}
