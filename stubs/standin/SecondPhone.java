package standin;

import org.bson.Document;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for a second phone running the app with an account that the stand-in holds: it logs in on the
 * stand-in's socket (LOGINLIST) and sends what the app's DataManager.sendSOSMsg and sendSOSSyncLoc send (SOS,
 * CHECKIN), with the address the stand-in's reverse geocoding gives its place; it reads what the stand-in pushes.
 */
public class SecondPhone implements Closeable {
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private final StandInServer.Account account;
    private int nextId = 1;

    public SecondPhone(StandInServer server, StandInServer.Account account) throws IOException {
        this.account = account;
        if (account.sessionId == null) {
            account.sessionId = Long.toHexString(new Random().nextLong()); // the session its sign-in got
        }
        socket = new Socket(StandInServer.ADDRESS, server.getSocketServer().listener.getLocalPort());
        socket.setSoTimeout(10000);
        in = socket.getInputStream();
        out = socket.getOutputStream();
        send("LOGINLIST", new Document("accountId", account.accountId).append("session_id", account.sessionId));
    }

    private synchronized void send(String method, Document body) throws IOException {
        out.write(SocketServer.encode(new SocketServer.Frame(nextId++, 0, method, body)));
        out.flush();
    }

    /** An SOS to the given accounts from this place, sosId being the send time in milliseconds as the app makes it. */
    public void sos(long sosId, List<Long> to, double lat, double lng) throws IOException {
        send("SOS", new Document("sosId", sosId).append("sos_type", 0).append("authorName", account.phoneNumber)
                .append("userIds", to).append("time", (int) (sosId / 1000L)).append("latitude", lat)
                .append("longitude", lng).append("address", StandInServer.addressOf(lat, lng)));
    }

    /** The next place of this phone's last SOS. */
    public void checkin(double lat, double lng) throws IOException {
        send("CHECKIN", new Document("sos_type", 11).append("time", (int) (System.currentTimeMillis() / 1000L))
                .append("latitude", lat).append("longitude", lng).append("address", StandInServer.addressOf(lat, lng)));
    }

    /** The next frame of the given method that the stand-in sends to this phone. */
    public Document next(String method) throws IOException {
        for (SocketServer.Frame f; ; ) {
            if ((f = SocketServer.readFrame(in)).method.equals(method)) {
                return f.body;
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
