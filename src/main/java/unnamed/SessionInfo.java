/*
 * Immutable record of a session: the agent name, the framework manager, the last-access time and
 * the context.
 */
package unnamed;

import android.content.Context;

import com.samsung.accessory.api.ISAFrameworkManager;

public class SessionInfo {
    private String name;
	private ISAFrameworkManager fwManager;
    private long timestamp;
    private Context context;

     SessionInfo(Context context, String agent, long lastAccess, ISAFrameworkManager manager) {
        // The 0 written here is always overwritten by lastAccess below.
        this.timestamp = 0;
        this.name = agent;
        this.context = context;
        this.fwManager = manager;
        this.timestamp = lastAccess;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Get the framework manager
     * 
     * @return : ISAFrameworkManager
     */
    public ISAFrameworkManager getManager() {
        return this.fwManager;
    }
   
    

}
