/*
 * Fragment that hosts a web view with a progress bar, with JavaScript and script-opened windows
 * enabled and drawing caches turned off. It creates a notification controller for its activity and
 * tears the web view down when its view is destroyed.
 */
package com.callenor.sos.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.callenor.sos.R;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationController;

public class WebPageFragment extends BaseFragment {
    
    /**
     * Created in onCreateView with the fragment's activity field.
     */
    protected NotificationController notificationController2;
    protected WebView webView;
    protected ProgressBar progressBar;  
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.web_page_fragment, container, false);   
        this.progressBar =  (ProgressBar) view.findViewById(R.id.progressBar);
        this.webView =  (WebView) view.findViewById(R.id.webView);
        this.webView.setDrawingCacheEnabled(false);  
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setPersistentDrawingCache(WebView.PERSISTENT_NO_CACHE);
        // Scripts may run and may open windows without a user gesture.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
        this.notificationController2 = new NotificationController(activity);     
        return view;
    }

    @Override
    public void onDestroyView() 
    {        
        // Stops loading, clears the cache including disk files, then destroys the view and drops
        // the reference, so webView is null after this method.
        try {            
            webView.stopLoading();
            webView.clearCache(true);
                        
            webView.destroyDrawingCache();        
            webView.destroy();
            webView = null;           
            
        } catch (Exception e) {
            // Any teardown failure is only logged, so super.onDestroyView still runs.
            Logger.e(e);
        }
        
        super.onDestroyView();
    }
   
    

}
