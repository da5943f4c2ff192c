/*
 * Answers HTTP requests for the map configuration XML and for generated map tiles, using a
 * hand-written HTTP/1.1 loop on a fixed local address. start opens the listening socket and runs
 * daemon threads: one accepts connections, and each connection gets its own. A connection serves
 * requests in turn, keeping only the Host header, until the client closes or sends an empty line.
 * A configuration request under /map/ that lacks a non-blank key or uri gets an error document.
 * Other configuration requests name TILE_HOST as the tile URL, and tiles are served only for that
 * host and zooms 1 to 14. Each served tile is recorded in tiles, and anything else gets a 404.
 */
package standin.tiles;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the map SDK's servers (com.nhn), which can't be had here: the map configuration
 * (/map/getMapAppInfo.xml on openapi.naver.com, /__extservice__/map/getMapAppInfo.xml on apis.naver.com) and the tile
 * server it names. The configuration points the tile URLs at {@link #TILE_HOST}; each tile
 * (/0/kind/zoom/x/y/layers) is drawn on request as a 256x256 PNG showing a grid and its zoom/x/y. Requested tiles are
 * recorded in {@link #tiles}. A raw socket server, not com.sun.net.httpserver (which writes "Content-length"), because
 * the SDK's engine reads the headers "Content-Length" and "Transfer-Encoding" only in this exact capitalisation. Runs and tests reach it through the hosts file
 * (-Djdk.net.hosts.file) that points these host names at this machine.
 */
public class TileServer {

    public static final String TILE_HOST = "maptile.standin.example";

    private static final Pattern TILE = Pattern.compile("/0/(\\d+)/(\\d+)/(\\d+)/(\\d+)/[^?]+");

    /** Every tile requested, as "zoom/x/y", in order. */
    public final List<String> tiles = new CopyOnWriteArrayList<String>();
    private ServerSocket server;

    /** Listens on 127.0.0.1:port, one thread per connection. */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(standin.StandInServer.ADDRESS));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread conn = new Thread(() -> serve(s), "tile-conn");
                    conn.setDaemon(true);
                    conn.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "tile-server");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String host = "";
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    if (h.regionMatches(true, 0, "Host:", 0, 5)) {
                        host = h.substring(5).trim();
                    }
                }
                String target = line.split(" ")[1];
                respond(out, host, target);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private void respond(OutputStream out, String host, String target) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Matcher m = TILE.matcher(path);
        if (path.endsWith("/getMapAppInfo.xml")) {
            String xml;
            if (path.startsWith("/map/") && (isBlank(p.get("key")) || isBlank(p.get("uri")))) {
                xml = "<result><error_code>010</error_code><message>key and uri are required</message></result>";
            } else {
                String base = "http://" + TILE_HOST;
                xml = "<result><newTileURL><onetileURL><url>" + base + "</url></onetileURL></newTileURL></result>";
            }
            send(out, 200, "text/xml; charset=utf-8",
                    ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        } else if (m.matches() && host.equals(TILE_HOST) && inZoom(m.group(2))) {
            tiles.add(m.group(2) + "/" + m.group(3) + "/" + m.group(4));
            send(out, 200, "image/png", drawTile(m.group(2), m.group(3), m.group(4)));
        } else {
            send(out, 404, "text/plain", ("no such tile or page: " + host + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean inZoom(String zoom) {
        int z = Integer.parseInt(zoom);
        return z >= 1 && z <= 14;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A light tile with a 64-pixel grid, a border and its zoom/x/y in the middle. */
    static byte[] drawTile(String zoom, String x, String y) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(0xD0CCC4));
        for (int i = 64; i < 256; i += 64) {
            g.drawLine(i, 0, i, 255);
            g.drawLine(0, i, 255, i);
        }
        g.setColor(new Color(0x808080));
        g.drawRect(0, 0, 255, 255);
        g.setColor(Color.BLACK);
        String label = zoom + "/" + x + "/" + y;
        g.drawString(label, 128 - g.getFontMetrics().stringWidth(label) / 2, 132);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    /** Runs the stand-in on its own: java standin.tiles.TileServer [port]. */
    public static void main(String[] args) throws Exception {
        new TileServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        Thread.currentThread().join();
    }
}
