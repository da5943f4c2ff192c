/*
 * VoIP flags stored through ValueMap under its own preferences name. Three setters write the
 * availability, device and country flags. isVoipAvailable reads only the country flag, passing
 * true as the default.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.model.ValueMap;

public final class VoipPreferences extends ValueMap implements MyDisposable {
    
    private VoipPreferences() {
        super("KakaoTalk.vox.perferences");
    }
    
    public static boolean isVoipAvailable() {
        // Each call resolves the instance through Managers before reading the flag.
        return getInstance().dispose2();
    }
    
    private boolean dispose2() {
        return getBoolean(Actions.voipAvailableCountry, true);
    }
    
    public static VoipPreferences getInstance() {
        return Managers.getInstance(VoipPreferences.class);
    }
    
    public final void setVoipAvailability(boolean flag) {
        setBoolean(Actions.voipAvailability, flag);
    }
    
    public final void setVoipAvailableDevice(boolean flag) {
        setBoolean(Actions.voipAvailableDevice, flag);
    }
    
    public final void setVoipAvailableCountry(boolean flag) {
        setBoolean(Actions.voipAvailableCountry, flag);
    }
    
    
    @Override
    public final void dispose() {
    }
}
