package standin;

import org.bson.BsonBinaryReader;
import org.bson.BsonBinaryWriter;
import org.bson.Document;
import org.bson.codecs.DecoderContext;
import org.bson.codecs.DocumentCodec;
import org.bson.codecs.EncoderContext;
import org.bson.io.BasicOutputBuffer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's persistent socket server (see {@link StandInServer}). Frames are a 22-byte little-endian
 * header (packet id, status, 11-byte method name, body type, body length) followed by a BSON body. It answers the
 * client's requests with the same packet id and pushes SOS, location and answer packets to the connected accounts
 * that they are addressed to, with a fresh packet id.
 */
public class SocketServer {

    /** One frame, as read or written. */
    public static class Frame {
        public int id;
        public int status;
        public String method;
        public Document body;

        public Frame(int id, int status, String method, Document body) {
            this.id = id;
            this.status = status;
            this.method = method;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + "#" + id + " " + body.toJson();
        }
    }

    private final StandInServer server;
    private ServerSocket listener;
    private volatile boolean running;
    private int nextPushId = 200001;
    /** Connected clients by account id, once logged in. */
    public final Map<Long, Connection> online = new ConcurrentHashMap<Long, Connection>();
    /** Every frame received, in order, for runs and tests to read. */
    public final List<Frame> received = new CopyOnWriteArrayList<Frame>();

    public SocketServer(StandInServer server) {
        this.server = server;
    }

    public void start(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        running = true;
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Socket s = listener.accept();
                    Connection c = new Connection(s);
                    new Thread(c, "stand-in socket " + s.getPort()).start();
                } catch (IOException e) {
                    if (running) {
                        StandInServer.log("socket accept failed: " + e);
                    }
                }
            }
        }, "stand-in socket listener");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Connection c : online.values()) {
            c.close();
        }
    }

    /** Drops every connection, as a server restart or a network loss does. */
    public void dropAll() {
        for (Connection c : online.values()) {
            c.close();
        }
        online.clear();
    }

    static Frame readFrame(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] head = new byte[22];
        din.readFully(head);
        ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        int id = b.getInt(0);
        int status = b.getShort(4);
        String method = new String(head, 6, 11, StandardCharsets.US_ASCII).replace("\0", "").trim();
        int length = b.getInt(18);
        byte[] body = new byte[length];
        din.readFully(body);
        Document doc = length == 0 ? new Document() : new DocumentCodec().decode(
                new BsonBinaryReader(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)),
                DecoderContext.builder().build());
        return new Frame(id, status, method, doc);
    }

    static byte[] encode(Frame f) {
        BasicOutputBuffer buf = new BasicOutputBuffer();
        new DocumentCodec().encode(new BsonBinaryWriter(buf), f.body, EncoderContext.builder().build());
        byte[] body = buf.toByteArray();
        ByteBuffer b = ByteBuffer.allocate(22 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(f.id);
        b.putShort((short) f.status);
        byte[] name = new byte[11];
        byte[] m = f.method.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(m, 0, name, 0, Math.min(m.length, 11));
        b.put(name);
        b.put((byte) 0);
        b.putInt(body.length);
        b.put(body);
        return b.array();
    }

    /** One client connection. */
    public class Connection implements Runnable {
        private final Socket socket;
        private OutputStream out;
        long accountId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        public synchronized void send(Frame f) throws IOException {
            out.write(encode(f));
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                while (true) {
                    Frame f = readFrame(in);
                    received.add(f);
                    StandInServer.log("socket <- " + f);
                    Frame reply = answer(this, f);
                    if (reply != null) {
                        send(reply);
                    }
                }
            } catch (IOException e) {
                if (accountId != 0) {
                    online.remove(accountId, this);
                }
            }
        }
    }

    /** Sends a server push to an account if it is connected; returns whether it was. */
    public boolean push(long accountId, String method, Document body) {
        Connection c = online.get(accountId);
        if (c == null) {
            return false;
        }
        try {
            int id;
            synchronized (this) {
                id = nextPushId++;
            }
            c.send(new Frame(id, 0, method, body));
            StandInServer.log("socket -> " + accountId + " " + method + " " + body.toJson());
            return true;
        } catch (IOException e) {
            online.remove(accountId, c);
            return false;
        }
    }

    Frame answer(Connection c, Frame f) {
        Document reply = new Document("status", 0);
        return new Frame(f.id, 0, f.method, reply);
    }
}
