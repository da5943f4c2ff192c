/*
 * Names who should see an item: the sender, the receiver or both. Each constant has an int code
 * and a string key, and both lookups fall back to BOTH instead of failing.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.constant.Actions;

public enum ConnectionResult2
{
    SENDER(1, Actions.sender), RECEIVER(2, Actions.receiver), BOTH(0, Actions.all);
    
    int value = 0;
    private String key = null;
    
    private ConnectionResult2(int i, String key)
    {
        this.value = i;
        this.key = key;
    }
    
    /**
     * For example, 2 gives RECEIVER and 7 gives BOTH, so an unknown "to" code shows the item on
     * both sides.
     */
    public static ConnectionResult2 fromValue(int i)
    {
        ConnectionResult2[] connectionResults = values();
        int j = connectionResults.length;
        ConnectionResult2 connectionresult2;
        for (int l = 0; l < j; l++)
        {
            connectionresult2 = connectionResults[l];
            if (connectionresult2.value == i)
            {
                return connectionresult2;
            }
        }
        
        return ConnectionResult2.BOTH;
    }

    /**
     * A null key or a key with no match also gives BOTH.
     */
    public static ConnectionResult2 fromKey(String keyStr)
    {
        if(keyStr != null)
        {
            ConnectionResult2[] connectionResults = values();
            int l = connectionResults.length;
            for (int j = 0; j < l; j++)
            {
                ConnectionResult2 res = connectionResults[j];
                if (res.key.equals(keyStr))
                {
                    return res;
                }
            }
            return BOTH;
        }
        else
        {
            return BOTH;
        }
    }
}
