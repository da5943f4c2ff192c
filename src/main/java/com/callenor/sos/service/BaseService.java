/*
 * Base class for the app's started services. Both start callbacks go through one path that calls
 * onNewIntent on every start but calls the abstract doStart only once until onDestroy. onCreate
 * builds the BaseNotification used to register handlers, checks by reflection that a foreground
 * method exists, and subscribes to the application-termination notification. onDestroy drops every
 * registration.
 */
package com.callenor.sos.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.BaseNotification;
import com.callenor.sos.util.NotificationHandler;
import com.callenor.sos.util.NotificationType;

import java.lang.reflect.Method;

import unnamed.StopServiceHandler;

public abstract class BaseService extends Service implements NotificationType {
	
	/**
	 * True from the first start until onDestroy; it keeps doStart from running again on repeat
	 * starts.
	 */
	private boolean started = false;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private Method setForegroundMethod;
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];
    private Object[] setForegroundArgs = new Object[1];
    private static final Class[] stopForegroundParamTypes = new Class[] {boolean.class};
    private static final Class[] setForegroundParamTypes = new Class[] {boolean.class};
    private static final Class[] startForegroundParamTypes = new Class[] {int.class, Notification.class};
    private NotificationManager notificationManager;
    private BaseNotification notification;
    
	public void onNewIntent(Intent intent) {
		Logger.i("++ onNewIntent %s", getClass().getSimpleName());
	}

	/**
	 * onNewIntent runs before doStart, so on a first start a subclass sees the intent before its
	 * doStart setup has run.
	 */
	private void handleStart(Intent intent, int startId) {
		Logger.i("isStarted %s", started);
		
		onNewIntent(intent);
		if (!started) {
			started = true;
			doStart(intent, startId);
		}
	}
	
	public abstract void doStart(Intent intent, int startId);
	
	/**
	 * Valid only after onCreate, which creates the BaseNotification this delegates to; onDestroy
	 * drops every registration.
	 */
	final void registerNotificationHandler(String notification, NotificationHandler handler){
		this.notification.register(notification, handler);
	}
	
	@Override
	public boolean isInactive(){
		return false;
	}
		
	@Override
	public void onCreate() {
		Logger.i("++ onCreate %s", getClass().getSimpleName());
		
		notification = new BaseNotification(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
	    try {
	        // getMethod searches the public methods of the runtime class, inherited ones included,
	        // and throws NoSuchMethodException instead of returning null.
	        startForegroundMethod = getClass().getMethod("startForeground", startForegroundParamTypes);
	        stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundParamTypes);
	    } catch (NoSuchMethodException e) {
	        // Running on an older platform.
	        startForegroundMethod = stopForegroundMethod = null;
	    }
	    try {
	    	setForegroundMethod = getClass().getMethod("setForeground", setForegroundParamTypes);
	    } catch(NoSuchMethodException t) {
	    	// If neither startForeground nor setForeground is found, onCreate fails with this exception.
	    	if (startForegroundMethod == null) {
	    		throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
	    	}
	    	setForegroundMethod = null;
	    }
		notification.register(ApplicationHelper.NOTIFICATION_APPLICATION_WILL_BE_TERMINATED, new StopServiceHandler(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Logger.i("-- onDestroy %s", getClass().getSimpleName());
		started = false;
		notification.unregisterAll();
	}


	/* Old start callback; not called where onStartCommand() is available. */
	@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleStart(intent, startId);
		// START_STICKY asks the system to recreate the service after it is killed, possibly
		// calling this again with a null intent, which a subclass's onNewIntent must accept.
		return START_STICKY;
	}

}
