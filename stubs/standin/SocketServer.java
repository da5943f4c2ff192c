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
import java.util.ArrayList;
import java.util.Collections;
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
    ServerSocket listener;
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
        listener = new ServerSocket(port, 50, InetAddress.getByName(StandInServer.ADDRESS));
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

    public static Frame readFrame(InputStream in) throws IOException {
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

    public static byte[] encode(Frame f) {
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

    /** One SOS as sent: its sender, receivers and the sender's last known place. */
    public static class Sos {
        public long sosId;
        public long senderId;
        public String authorName;
        public List<Long> receivers = new ArrayList<Long>();
        public double latitude;
        public double longitude;
        public String address;
        public int time;
        /** Receivers' answers (POST) by receiver id: {latitude, longitude, address}. */
        public final Map<Long, Document> answers = new ConcurrentHashMap<Long, Document>();
    }

    /** SOSs by id, and the last SOS of each sender (the one its CHECKINs update). */
    public final Map<Long, Sos> sosById = new ConcurrentHashMap<Long, Sos>();
    public final Map<Long, Long> lastSosOf = new ConcurrentHashMap<Long, Long>();
    /**
     * Connection settings handed out by GETCONF (seconds) and LOGINLIST (sync_time, milliseconds); a raised
     * "revision" makes logged-in clients fetch the configuration again.
     */
    public final Map<String, Integer> settings = new ConcurrentHashMap<String, Integer>();
    private long nextLogId = 1;
    private long nextChatId = 1;

    {
        String[] keys = {"revision", "sync_time", "fgPingItv", "bgPingItv", "bgKeepItv", "bgReconnItv", "bgTimeToAOM",
                "reqTimeout", "connTimeout", "recvHeaderTimeout", "inSegTimeout", "writeRetryTimeout", "wakeLockTimeout"};
        int[] values = {1, 30000, 180, 600, 600, 600, 1800, 30, 15, 20, 10, 20, 60};
        for (int i = 0; i < keys.length; i++) {
            settings.put(keys[i], values[i]);
        }
    }

    private static Document status(int code) {
        Document d = new Document("status", code);
        if (code != 0) {
            d.append("errMsg", "error " + code);
        }
        return d;
    }

    private synchronized long nextLogId() {
        return nextLogId++;
    }

    private static long asLong(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    private static double asDouble(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
    }

    /** The SOS as a message push (MSG) in the form MessageDispatcher hands to SendMessageTask and SosReceiveTask. */
    private Document sosPush(Sos sos) {
        StandInServer.Account sender = server.accounts.get(sos.senderId);
        String name = sos.authorName != null ? sos.authorName : sender == null ? "" : sender.nickName;
        Document log = new Document("type", 1).append("logId", nextLogId()).append("chatId", sos.sosId)
                .append("authorId", sos.senderId)
                .append("message", sos.senderId + "|" + sos.latitude + "|" + sos.longitude + "|" + name + "|"
                        + (sos.address == null ? "" : sos.address))
                .append("attachment", "").append("sentAt", sos.time).append("msgId", sos.sosId);
        return new Document("chatLog", log).append("sosId", sos.sosId).append("pushAlert", Boolean.TRUE)
                .append("authorNickname", sender == null ? name : sender.nickName);
    }

    /** Pushes the SOS to its connected receivers; returns the ids reached. */
    private List<Long> pushSos(Sos sos) {
        List<Long> reached = new ArrayList<Long>();
        for (Long r : sos.receivers) {
            if (server.accounts.containsKey(r) && push(r, "MSG", sosPush(sos))) {
                reached.add(r);
            }
        }
        return reached;
    }

    private static void place(Sos sos, Document b) {
        sos.latitude = asDouble(b.get("latitude"));
        sos.longitude = asDouble(b.get("longitude"));
        sos.address = b.getString("address");
        sos.time = (int) asLong(b.get("time"));
    }

    Frame answer(Connection c, Frame f) {
        Document b = f.body;
        Document reply;
        if ("PING".equals(f.method)) {
            reply = status(0);
        } else if ("LOGINLIST".equals(f.method)) {
            long id = asLong(b.get("accountId"));
            StandInServer.Account a = server.accounts.get(id);
            if (a == null) {
                reply = status(-1);
            } else if (a.sessionId == null || !a.sessionId.equals(b.get("session_id"))) {
                reply = status(-998);
            } else {
                c.accountId = id;
                online.put(id, c);
                int revision = settings.get("revision");
                reply = status(0).append("userId", id).append("revision", revision)
                        .append("revisionInfo", "[]").append("sync_time", settings.get("sync_time"));
            }
        } else if ("GETCONF".equals(f.method)) {
            Document net = new Document();
            for (String k : new String[] {"bgKeepItv", "bgReconnItv", "bgPingItv", "bgTimeToAOM", "fgPingItv",
                    "reqTimeout", "connTimeout", "recvHeaderTimeout", "inSegTimeout"}) {
                net.append(k, settings.get(k));
            }
            net.append("encType", 0).append("ports", Collections.singletonList(listener.getLocalPort()));
            reply = status(0).append("3g", net).append("wifi", new Document(net))
                    .append("etc", new Document("writeRetryTimeout", settings.get("writeRetryTimeout"))
                            .append("wakeLockTimeout", settings.get("wakeLockTimeout")))
                    .append("ticket", new Document("ssl", new ArrayList<Object>()).append("v2sl", new ArrayList<Object>()))
                    .append("revision", settings.get("revision"));
        } else if (c.accountId == 0) {
            reply = status(-1);
        } else if ("SOS".equals(f.method)) {
            Sos sos = new Sos();
            sos.sosId = asLong(b.get("sosId"));
            sos.senderId = c.accountId;
            sos.authorName = b.getString("authorName");
            for (Object r : b.getList("userIds", Object.class, new ArrayList<Object>())) {
                sos.receivers.add(asLong(r));
            }
            place(sos, b);
            Sos old = sosById.get(sos.sosId);
            if (old != null && old.senderId == sos.senderId) {
                sos.answers.putAll(old.answers);
            }
            sosById.put(sos.sosId, sos);
            lastSosOf.put(c.accountId, sos.sosId);
            reply = status(0).append("sosId", sos.sosId).append("userIds", pushSos(sos));
        } else if ("CHECKIN".equals(f.method)) {
            Long last = lastSosOf.get(c.accountId);
            Sos sos = last == null ? null : sosById.get(last);
            if (sos == null) {
                reply = status(0);
            } else {
                place(sos, b);
                reply = status(0).append("sosId", sos.sosId).append("userIds", pushSos(sos));
            }
        } else if ("POST".equals(f.method)) {
            Sos sos = sosById.get(asLong(b.get("chatId")));
            if (sos == null || sos.senderId != asLong(b.get("targetId")) || !sos.receivers.contains(c.accountId)) {
                reply = status(-1);
            } else {
                Document answer = new Document("sosId", sos.sosId).append("authorId", c.accountId)
                        .append("latitude", asDouble(b.get("latitude"))).append("longitude", asDouble(b.get("longitude")))
                        .append("address", b.getString("address")).append("time", b.get("time"));
                sos.answers.put(c.accountId, answer);
                reply = status(0).append("sosId", sos.sosId).append("delivered", push(sos.senderId, "POST", answer));
            }
        } else if ("CWRITE".equals(f.method)) {
            long chatId;
            synchronized (this) {
                chatId = nextChatId++;
            }
            int now = (int) (System.currentTimeMillis() / 1000L);
            StandInServer.Account me = server.accounts.get(c.accountId);
            Document log = new Document("type", b.get("type")).append("logId", nextLogId()).append("chatId", chatId)
                    .append("authorId", c.accountId).append("message", b.getString("message")).append("sendAt", now)
                    .append("msgId", b.get("msgId"));
            for (Object r : b.getList("userIds", Object.class, new ArrayList<Object>())) {
                push(asLong(r), "MSG", new Document("chatLog", log).append("pushAlert", b.get("pushAlert"))
                        .append("authorNickname", me == null ? "" : me.nickName));
            }
            reply = status(0).append("chatId", chatId).append("logId", log.get("logId")).append("msgId", b.get("msgId"))
                    .append("sendAt", now).append("chatLog", log);
        } else {
            reply = status(-500);
        }
        return new Frame(f.id, 0, f.method, reply);
    }
}
