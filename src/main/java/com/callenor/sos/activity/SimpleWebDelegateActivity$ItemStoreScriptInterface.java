package com.callenor.sos.activity;

public class SimpleWebDelegateActivity$ItemStoreScriptInterface {                       
	final SimpleWebDelegateActivity activity;
	
	public SimpleWebDelegateActivity$ItemStoreScriptInterface(SimpleWebDelegateActivity activity) 
	{            
		this.activity = activity;
	}

}
