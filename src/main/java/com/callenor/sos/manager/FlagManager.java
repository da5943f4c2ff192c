/*
 * Manager obtained through Managers.getInstance, since its constructor is private; it holds one
 * boolean flag, initially false, and dispose releases nothing.
 */
package com.callenor.sos.manager;

public class FlagManager implements MyDisposable {
    
    private boolean flag = false;
    
    private FlagManager() {
    }
    
    public static final FlagManager getInstance() {
        return Managers.getInstance(FlagManager.class);
    }        

    @Override
    public final void dispose() {        
    }
}
