/*
 * Runs a socket server on its own thread and hands each accepted client to a pooled
 * ClientRequestTask, while keeping a registry of window root views with their titles and the
 * currently focused root view for those tasks to read. getInstance returns one shared object and
 * starts the server only when the build type is "user" and the app is debuggable; otherwise it
 * stores a NoOpActivityCallback instead. Activities report themselves through addActivity,
 * removeActivity and setFocusedActivity, and every change notifies the registered listeners. The
 * static accessors expose the map, the focused view and both locks, so code elsewhere can read
 * under the matching lock.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.ViewServerListener;
import unnamed.ClientRequestTask;
import unnamed.NoOpActivityCallback;

public class LocalViewServer implements Runnable {
    private static LocalViewServer instance;

    private final int port;

    private ServerSocket serverSocket;

    private Thread serverThread;
    private ExecutorService executor;

    private final List<ViewServerListener> listeners =
            new CopyOnWriteArrayList<ViewServerListener>();
    /**
     * Keyed by root view, so adding any view of a window replaces that window's earlier title
     * instead of creating a second entry.
     */
    private final HashMap<View, String> windowTitles = new HashMap<View, String>();
    private final ReentrantReadWriteLock windowsLock = new ReentrantReadWriteLock();

    /**
     * Written only under focusLock's write lock; getFocusedView reads it without taking the lock.
     */
    private View focusedView;
    private final ReentrantReadWriteLock focusLock = new ReentrantReadWriteLock();

    /**
     * Not synchronized: the shared instance is created lazily and is replaced whenever the build
     * check fails. An IOException from start is swallowed, so the caller still gets the instance
     * even if it is not running.
     */
    public static LocalViewServer getInstance(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if ("user".equals(Build.TYPE) && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            if (instance == null) {
                instance = new LocalViewServer((byte) 0);
            }
            // Start the server if it's not running already
            if (!instance.isRunning()) {
                try {
                    instance.start();
                } catch (IOException ioe) {
                }
            }
        } else {
            instance = new NoOpActivityCallback((byte) 0);
        }

        return instance;
    }

    public static ReentrantReadWriteLock getFocusLock(LocalViewServer server) {
        return server.focusLock;
    }

    /**
     * The contains check keeps a listener from being registered twice, so it is notified once per
     * change.
     */
    public static void addListener(LocalViewServer server, ViewServerListener listener) {
        if (!server.listeners.contains(listener)) {
            server.listeners.add(listener);
        }
    }

    public static boolean sendLine(Socket client, String message) {
        return writeLine(client, message);
    }

    public static ReentrantReadWriteLock getWindowsLock(LocalViewServer server) {
        return server.windowsLock;
    }

    public static void removeListener(LocalViewServer server, ViewServerListener listener) {
        server.listeners.remove(listener);
    }

    public static View getFocusedView(LocalViewServer server) {
        return server.focusedView;
    }

    /**
     * Returns the live map, not a copy; the write paths here change it only while holding
     * windowsLock's write lock.
     */
    public static HashMap getWindows(LocalViewServer server) {
        return server.windowTitles;
    }

    /**
     * Closing the writer also closes the socket's output stream, and with it the socket, so each
     * call sends exactly one line per connection.
     */
    private static boolean writeLine(Socket client, String message) {
        boolean written = false;
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()), 8 * 1024);
            out.write(message);
            out.write("\n");
            out.flush();
            // Set only after flush, so a failure anywhere in the writes leaves the result false.
            written = true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failed close counts as a failed write
                    written = false;
                }
            }
        }
        return written;
    }

    private LocalViewServer() {
        port = -1;
    }

    // Port the local view server listens on
    private LocalViewServer(byte unused) {
        port = 4939;
    }

    public LocalViewServer(char unused) {
        this();
    }

    /**
     * False both before start and after the server thread has ended, for example when the socket
     * could not be opened.
     */
    public boolean isRunning() {
        return serverThread != null && serverThread.isAlive();
    }

    /**
     * Returns false if a thread was ever created, even one that has already ended, so an instance
     * is started at most once. The pool allows up to 10 clients to be handled at the same time.
     */
    public boolean start() throws IOException {
        if (serverThread != null) {
            return false;
        }

        serverThread = new Thread(this, "Local View Server [port=" + port + "]");
        executor = Executors.newFixedThreadPool(10);
        serverThread.start();

        return true;
    }

    public void removeWindow(View view) {
        windowsLock.writeLock().lock();
        try {
            // Uses the root view, so passing any view inside the window removes that window's
            // entry.
            windowTitles.remove(view.getRootView());
        } finally {
            windowsLock.writeLock().unlock();
        }
        // Called after the lock is released, so listeners can take the read lock without waiting
        // on this thread.
        notifyListeners();
    }

    public void addActivity(Activity activity) {
        // Names a window "Title(canonical.ClassName)" when the title is non-empty, and otherwise
        // "canonical.ClassName/0x" plus the identity hash, so untitled activities still get
        // distinct names.
        String name = activity.getTitle().toString();
        if (TextUtils.isEmpty(name)) {
            name = activity.getClass().getCanonicalName() + "/0x" +
                    System.identityHashCode(activity);
        } else {
            name += "(" + activity.getClass().getCanonicalName() + ")";
        }
        addWindow(activity.getWindow().getDecorView(), name);
    }

    public void addWindow(View view, String name) {
        windowsLock.writeLock().lock();
        try {
            windowTitles.put(view.getRootView(), name);
        } finally {
            windowsLock.writeLock().unlock();
        }
        notifyListeners();
    }

    public void setFocusedActivity(Activity activity) {
        setFocusedView(activity.getWindow().getDecorView());
    }

    public void setFocusedView(View view) {
        focusLock.writeLock().lock();
        try {
            // A null view clears the focus; anything else is stored as its root view.
            this.focusedView = view == null ? null : view.getRootView();
        } finally {
            focusLock.writeLock().unlock();
        }

        // Listeners are notified after the lock is released, the same way as for window changes.
        for (ViewServerListener listener : listeners) {
            listener.onFocusChanged();
        }
    }

    public void removeActivity(Activity activity) {
        removeWindow(activity.getWindow().getDecorView());
    }

    private void notifyListeners() {
        for (ViewServerListener listener : listeners) {
            listener.onWindowsChanged();
        }
    }

    @Override
    public void run() {
        try {
            // Binds to the local host address with a backlog of 10. If this fails, serverSocket
            // stays null, the loop below never runs and the thread ends.
            serverSocket = new ServerSocket(port, 10, InetAddress.getLocalHost());
        } catch (Exception e) {
        }

        // Keeps accepting only while this thread is still the recorded server thread.
        while (serverSocket != null && Thread.currentThread() == serverThread) {
            try {
                // Accept a client connection
                Socket client = serverSocket.accept();
                if (executor != null) {
                    executor.submit(new ClientRequestTask(this, client));
                } else {
                    try {
                        client.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
