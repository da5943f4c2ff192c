/*
 * WebView for account pages whose settings are fixed at construction. On attach it finds the view
 * with id progress_bar under its parent, and it drops that reference on detach. It forwards one
 * outcome, either a URL or an error, to the registered listener. The static notify methods and
 * getProgressBar serve code outside the class.
 */
package com.callenor.sdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.callenor.sdk.R;

import unnamed.CapriWebViewClient;

public class CapriWebView extends WebView {
	/**
	 * Set by the first delivered result, so later notify calls are ignored.
	 */
	private boolean resultSent;
	
	public CapriWebView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		resultSent = false;
        initSettings();
    }

    public CapriWebView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		resultSent = false;
        initSettings();
    }

    private ProgressBar progressBar;
    
    public static ProgressBar getProgressBar(final CapriWebView target) {
    	return target.progressBar;
    }

    /**
     * 웹뷰의 기본 설정을 적용한다.
     */
    private void initSettings() {
        setDrawingCacheEnabled(false);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true); // js enabled
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSavePassword(false);
        setWebViewClient(new CapriWebViewClient(this));
    }

    // 결과는 리스너에 한 번만 전달한다.
    public static void notifyError(CapriWebView target, final WebViewException runException) {
    	// With no listener set the call is dropped and resultSent stays false, so a later call
    	// after setResultListener can still deliver.
    	if (target.resultListener != null && !target.resultSent) {
        	target.resultSent = true;
    		target.resultListener.onResult(null, runException);
        }
    }

    public static void notifyResult(CapriWebView target, final String url) {
    	if (target.resultListener != null && !target.resultSent) {
        	target.resultSent = true;
    		target.resultListener.onResult(url, null);
        }
    }
    
    private WebViewResultListener resultListener;
    
    public final void setResultListener(WebViewResultListener resultListener_) {
    	resultListener = resultListener_;
    }

    /**
     * 프로그래스바를 얻기 위하여 이 메서드를 사용한다.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        final ViewParent parent = getParent();
        // Null when the parent is not a ViewGroup or holds no view with that id, so users of
        // getProgressBar must allow for null.
        progressBar = parent != null && parent instanceof ViewGroup
                ? (ProgressBar) ((ViewGroup) parent).findViewById(R.id.progress_bar)
                : null;
    }

    /**
     * 창에서 분리될 때 프로그래스바 참조를 놓는다.
     */
    @Override
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	progressBar = null;
    }
}
