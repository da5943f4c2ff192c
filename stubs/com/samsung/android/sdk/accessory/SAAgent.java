/*
 * Stand-in for SAAgent of the Samsung Accessory SDK (its jar is served by no registry), written
 * from its callers: the agent service that finds the peer and opens sockets to it. The watch and
 * the accessory framework are not here, so the agent finds and connects to StandInWatch. The
 * callback and request names are the SDK's obfuscated ones: a(SAPeerAgent, int) find-peer
 * response, a(SASocket, int) connection response, a(String, int) error, b() find peers,
 * b(SAPeerAgent) request a connection.
 */
package com.samsung.android.sdk.accessory;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.samsung.accessory.api.SAAdapter;

import unnamed.SAAgentHandler;

public abstract class SAAgent extends Service {
    private static final String TAG = "SAAgent";

    private final String name;
    private final Class<? extends SASocket> socketClass;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread intentThread;
    private SAAgentHandler intentHandler;

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.socketClass = socketClass;
    }

    /** Find-peer response: the peer, or null with a FINDPEER_ code. */
    protected abstract void a(SAPeerAgent peerAgent, int result);

    /** Connection response: the connected socket with 0, or null with an error code. */
    protected abstract void a(SASocket socket, int result);

    /** Error of the agent, such as the framework's death. */
    protected abstract void a(String errorMessage, int errorCode);

    @Override
    public void onCreate() {
        super.onCreate();
        intentThread = new HandlerThread(name);
        intentThread.start();
        intentHandler = new SAAgentHandler(this, intentThread.getLooper());
    }

    /** Intents sent to the agent (ATTACHED, DETACHED, FRAMEWORK_DIED) go to its handler thread. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            intentHandler.obtainMessage(0, intent).sendToTarget();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        intentThread.quit();
        super.onDestroy();
    }

    /** Finds peers: the watch when it is attached and this agent is a declared accessory service. */
    protected void b() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SAPeerAgent peer = StandInWatch.getPeerAgent();
                if (peer == null) {
                    a((SAPeerAgent) null, SAAdapter.FINDPEER_DEVICE_NOT_CONNECTED);
                } else if (!SAConfigUtil.getDefultInstance(SAAgent.this).getServiceClassNames().contains(SAAgent.this.getClass().getName())) {
                    a((SAPeerAgent) null, SAAdapter.FINDPEER_SERVICE_NOT_FOUND);
                } else {
                    a(peer, 0);
                }
            }
        });
    }

    /** Requests a connection to the peer; the socket is made from the class given to the constructor. */
    protected void b(final SAPeerAgent peerAgent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SASocket socket;
                try {
                    socket = socketClass.newInstance();
                } catch (Exception e) {
                    a((SASocket) null, SAAdapter.ERROR_FATAL);
                    return;
                }
                if (peerAgent != null && StandInWatch.connect(peerAgent, socket)) {
                    a(socket, 0);
                } else {
                    a((SASocket) null, SAAdapter.FINDPEER_DEVICE_NOT_CONNECTED);
                }
            }
        });
    }

    /** Handles an intent on the agent's handler thread: the framework's death becomes an error. */
    public static void a(final SAAgent agent, Intent intent) {
        if (SAAdapter.ACTION_FRAMEWORK_DIED.equals(intent.getAction())) {
            agent.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    agent.a("Accessory framework died", SAAdapter.ERROR_FATAL);
                }
            });
        }
    }

    /** The context the agent registers with the framework. */
    public static Context a(SAAgent agent) {
        return agent.getApplicationContext();
    }

    /** The agent's log tag. */
    public static String a() {
        return TAG;
    }
}
