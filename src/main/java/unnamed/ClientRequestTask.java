/*
 * Serves one client connection of the local view server: it reads a single command line, writes
 * the reply and always closes the socket. The window map and focused view belong to the server and
 * are read under its read-write locks, so these lookups can run beside other readers while writers
 * are kept out.
 */
package unnamed;

import com.callenor.sos.activity.LocalViewServer;

import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Map;

/**
 * Answers one command of a view server client: PROTOCOL / SERVER (the protocol version), LIST
 * (the windows, then "DONE.") or GET_FOCUS (the focused window).
 */
public class ClientRequestTask implements Runnable {
    final LocalViewServer server;
    private final Socket client;

    public ClientRequestTask(LocalViewServer server, Socket client) {
        this.server = server;
        this.client = client;
    }

    @Override
    public void run() {
        try {
            // Only the first line is read; a client that closes without sending one gives a null
            // command, which matches nothing, and unknown commands get no reply at all.
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()), 1024);
            String command = in.readLine();
            if ("PROTOCOL".equalsIgnoreCase(command) || "SERVER".equalsIgnoreCase(command)) {
                LocalViewServer.sendLine(client, "4");
            } else if ("LIST".equalsIgnoreCase(command)) {
                LocalViewServer.sendLine(client, listWindows());
            } else if ("GET_FOCUS".equalsIgnoreCase(command)) {
                LocalViewServer.sendLine(client, focusedWindow());
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private String listWindows() {
        StringBuilder out = new StringBuilder();
        LocalViewServer.getWindowsLock(server).readLock().lock();
        try {
            // Each line is the window key's identity hash in hex, a space and its map value; a key
            // whose hash is 0x1a2b gives a line starting "1a2b ".
            for (Object o : LocalViewServer.getWindows(server).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                out.append(Integer.toHexString(System.identityHashCode(entry.getKey()))).append(' ')
                        .append(entry.getValue()).append('\n');
            }
        } finally {
            LocalViewServer.getWindowsLock(server).readLock().unlock();
        }
        // DONE. ends the list even when the map is empty, so the client knows the reply is
        // complete.
        return out.append("DONE.").toString();
    }

    private String focusedWindow() {
        LocalViewServer.getFocusLock(server).readLock().lock();
        try {
            View focused = LocalViewServer.getFocusedView(server);
            if (focused == null) {
                return "";
            }
            // The focus lock is always taken before the windows lock; code that takes both must
            // keep this order or it can deadlock against a writer.
            LocalViewServer.getWindowsLock(server).readLock().lock();
            try {
                return Integer.toHexString(System.identityHashCode(focused)) + " "
                        + LocalViewServer.getWindows(server).get(focused);
            } finally {
                LocalViewServer.getWindowsLock(server).readLock().unlock();
            }
        } finally {
            LocalViewServer.getFocusLock(server).readLock().unlock();
        }
    }
}
