/*
 * Keeps one shared adapter that binds to a file-transfer manager service and passes requests on to
 * it. getDefaultAdapter creates and binds a new instance whenever none exists or the current one
 * has no manager, and off the main thread it waits on that instance until notified. The static
 * setManager and getContext let the service connection object, created with this adapter, reach
 * the private fields. respondToFileRequest sends a FILE_TRANSFER_CONFIRM message built from
 * ReceiveFileJson inside FTJson, and sendFileTransferRequest registers a ResultReceiver; each does
 * nothing when no manager is set.
 */
package com.samsung.accessory.safiletransfer.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.accessory.safiletransfer.datamodel.FTJson;
import com.samsung.accessory.safiletransfer.datamodel.ReceiveFileJson;

import org.json.JSONException;

import unnamed.SAFTManagerHolder;
import unnamed.SAFTServiceConnection;

public class SAFTAdapter {
	public static final int FILE_TRANSFER_START = 1;
	public static final int FILE_TRANSFER_CONFIRM = 2;
	public static final int FILE_TRANSFER_CANCEL = 3;
	public FTJson ftJson;
    public static final String JSON_UPDATE_MSG = "CallBackJson";

	/**
	 * Built with this adapter so the connection's callbacks can reach it through the static
	 * helpers below.
	 */
	ServiceConnection serviceConnection = new SAFTServiceConnection(this);
	private SAFTManagerHolder manager;
	public static final String TAG = "SAFTAdapter";
	private static SAFTAdapter instance = null;
	private Context context;

	/**
	 * Returns the manager it was given, so a caller can assign and use it in one expression.
	 */
	public static SAFTManagerHolder setManager(SAFTAdapter adapter, SAFTManagerHolder manager) {
		adapter.manager = manager;
		return manager;
	}

	public static Context getContext(SAFTAdapter adapter) {
		return adapter.context;
	}

	/**
	 * Returns null before the first getDefaultAdapter call, and may return an adapter whose
	 * manager is not set yet.
	 */
	public static SAFTAdapter getInstance() {
		return instance;
	}

	/**
	 * Synchronized on the class, so concurrent first calls create only one instance; an instance
	 * without a manager is replaced by a new one and bound again.
	 */
	public static synchronized SAFTAdapter getDefaultAdapter(Context context) {
		if(instance == null || instance.manager == null) {
			instance = new SAFTAdapter();
			instance.context = context;
			synchronized (instance) {
				// The connection callback runs on the main thread, so only another thread waits
				// for it; on the main thread the manager is set when the callback comes.
				if (instance.context.bindService(new Intent(
						"com.samsung.accessory.ISAFTManager"),
						instance.serviceConnection, Context.BIND_AUTO_CREATE)
						&& Looper.myLooper() != Looper.getMainLooper()) {
					// Block until the service connection notifies this instance
					for (int i = 0; i <= 0; ++i) {
						try {
							// wait releases this instance's monitor so the connection callback can
							// synchronize on it and notify; the loop runs once, and an interrupt
							// ends the wait early.
							instance.wait();
						} catch (final InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				}
			}
		}
        // The manager can still be null here, for example on the main thread or when bindService
        // returned false.
        return instance;
	}

	public void respondToFileRequest(int id, String path, boolean flag) {
		try {
			ReceiveFileJson receiveFileJson = new ReceiveFileJson(id, path,
					flag);
			try {
				// The message becomes
				// {"OpCode":2,"Parameters":{"id":...,"path":...,"accepted":...}}; ftJson keeps the
				// last message built.
				ftJson = new FTJson(SAFTAdapter.FILE_TRANSFER_CONFIRM,
						receiveFileJson.toJson());
				// Without a manager the message is built but never sent.
				if (this.manager != null)
					manager.getManager().sendJson(ftJson.toJson().toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when no manager is set or the remote call throws.
	 */
	public boolean sendFileTransferRequest(int id, ResultReceiver resultReceiver) {
		try {
			if (this.manager != null)
				return manager.getManager().registerResultReceiver(id, resultReceiver);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
}
