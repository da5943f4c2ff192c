/*
 * Opens a web page inside the shared web view screen, configured entirely from intent extras: URL,
 * title, title bar and back button visibility, a flag to skip the loading wait dialog, and an
 * optional fixed orientation. It also attaches a script interface object that holds a reference
 * back to this activity.
 */
package com.callenor.sos.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class SimpleWebDelegateActivity extends BaseWebViewActivity {                                      
    
    protected String pageUrl;
    
    protected String pageTitle;
    
    protected boolean skipWebViewWaitingDialog;
    
    protected int screenOrientation;
    
    protected boolean hasTitleBar = false;
    
    protected boolean hasBackButton = false;
    
    @Override
    public final boolean isLoadingPaused ()
    {               
        // Reports the skip-waiting-dialog extra as the paused state, so the loading pause follows
        // that extra.
        return this.skipWebViewWaitingDialog;
    }        
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {   
        // A missing extra gives null for the URL and title, and false for each boolean flag.
        this.pageUrl = getIntent().getStringExtra("EXTRA_URL");     
        this.pageTitle =  getIntent().getStringExtra("EXTRA_TITLE");   
        this.hasTitleBar = getIntent().getBooleanExtra("HAS_TITLE_BAR", false);
        this.hasBackButton = getIntent().getBooleanExtra("HAS_BACK_BUTTON", false);
        this.skipWebViewWaitingDialog = getIntent().getBooleanExtra("SKIP_WEBVIEW_WAITING_DIALOG", false);         
        // Defaults to -1, which matches neither branch below, so the orientation is left
        // unchanged.
        this.screenOrientation = getIntent().getIntExtra("SCREEN_ORIENTATION", -1);        
        if (this.screenOrientation == 10) { /* Landscape 가로모드*/
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (this.screenOrientation == 20) { /* portrait 세로모드 */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }        
        // webView is used only after this call, and the requested orientation has already been set
        // before it.
        super.onCreate(savedInstanceState);           
        
        // Exposes the interface object to page scripts under this fixed global name.
        webView.addJavascriptInterface(new ItemStoreScriptInterface(this), "kakaoTalk");
        loadUrl( this.pageUrl);
        setTitleBarVisible(this.hasTitleBar);
        showBackButton(this.hasBackButton);
        // The title is set only when the extra was given, so a missing title keeps the default
        // one.
        if (this.pageTitle != null) {
            setTitle(this.pageTitle);
        }
        
    }
    

    /**
     * Static nested class that keeps only an explicit reference to the owning activity.
     */
    public static class ItemStoreScriptInterface {                       
    	final SimpleWebDelegateActivity activity;
	
    	public ItemStoreScriptInterface(SimpleWebDelegateActivity activity) 
    	{            
    		this.activity = activity;
    	}

    }
}
