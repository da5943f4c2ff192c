/*
 * Holds the file-transfer manager interface together with the context and package name it was
 * obtained for; only the manager has a getter.
 */
package unnamed;

import android.content.Context;

import com.samsung.accessory.safiletransfer.core.ISAFTManager;

public class SAFTManagerHolder {

	private String packageName;
	private Context context;
	private ISAFTManager manager;
	
	SAFTManagerHolder(Context context, String packageName, ISAFTManager manager) {
		this.packageName = packageName;
		this.context = context;
		this.manager = manager;
	}
	
	public ISAFTManager getManager() {
		return manager;
	}
}
