/*
 * Part of the stand-in for the game's servers (see StubServer): the IM server. It speaks the line
 * protocol of the app's IMClient over TCP on loopback: channel iq, stream open by session, ping
 * answers, system messages with the client's receipts, room group chat, account conflict.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ImServer {
    private final StubServer s;
    private final ServerSocket server;
    /** Open streams by session id. */
    private final Map<String, Conn> conns = new HashMap<>();
    private final List<Conn> all = new ArrayList<>();
    private int channels;
    private final Thread acceptThread;
    /** Ids of the server's pings the clients have answered. */
    final java.util.Set<String> pongs = new java.util.HashSet<>();

    ImServer(StubServer s, int port) throws IOException {
        this.s = s;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptThread = daemon(this::accept, "im-accept");
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        // The port is free only once the blocked accept has returned.
        try {
            acceptThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (s) {
            for (Conn c : new ArrayList<>(all)) c.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                synchronized (s) {
                    all.add(c);
                }
                daemon(c, "im-" + c.channel);
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends a line to the user's open stream; false when the user is not connected. */
    boolean send(User u, String line) {
        Conn c = conn(u);
        if (c == null) return false;
        c.send(line);
        return true;
    }

    /** Ends the user's open stream, as a server going away does; false when the user is not connected. */
    boolean drop(User u) {
        Conn c = conn(u);
        if (c == null) return false;
        c.close();
        return true;
    }

    /** Pings the user's open stream (the answer's id goes to pongs); false when the user is not connected. */
    boolean ping(User u, String id) {
        return send(u, "<iq id=\"" + id + "\" type=\"set\" from=\"mk\" to=\"" + u.id + "@mk\"><ping xmlns=\"urn:xmpp:ping\"/></iq>");
    }

    /** The channel of the user's open stream, or null. */
    String channel(User u) {
        Conn c = conn(u);
        return c == null ? null : c.channel;
    }

    /** The user's open stream, or null. */
    private Conn conn(User u) {
        return u.sid == null ? null : conns.get(u.sid);
    }

    /** A new login replaced the session old: tell its stream it was pushed out, or carry it over. */
    void sessionReplaced(String old, User u, boolean sameDevice) {
        Conn c = conns.remove(old);
        if (c == null) return;
        if (sameDevice) {
            c.sid = u.sid;
            conns.put(u.sid, c);
        } else {
            c.sid = null;
            c.send("<iq type=\"set\" xmlns=\"jabber:iq:accountConflict\" to=\"" + u.id + "@mk\"><accountConflict/></iq>");
        }
    }

    private void onLine(Conn c, String line) {
        if (line.isEmpty()) return;
        StubServer.log("IM " + c.channel + " < " + line);
        if (line.contains("urn:xmpp:ping")) {
            if ("result".equals(attr(line, "type"))) pongs.add(attr(line, "id"));
            if ("set".equals(attr(line, "type"))) {
                c.send("<iq id=\"" + attr(line, "id") + "\" type=\"result\" from=\"" + attr(line, "to") + "\" to=\""
                        + attr(line, "from") + "\"><ping xmlns=\"urn:xmpp:ping\"/></iq>");
            }
        } else if (line.startsWith("<stream:stream")) {
            open(c, attr(line, "sessionId"));
        } else if (line.startsWith("<message")) {
            User u = c.sid == null ? null : s.sessions.get(c.sid);
            if (u == null) return;
            String type = attr(line, "type");
            if ("result".equals(type)) {
                u.pending.remove(attr(line, "id"));
            } else if ("groupchat".equals(type)) {
                String room = attr(line, "roomid");
                String except = attr(line, "exceptUser");
                if (room != null) s.roomChat.computeIfAbsent(room, k -> new ArrayList<>()).add(line);
                for (Conn other : conns.values()) {
                    User o = s.sessions.get(other.sid);
                    if (o != null && room != null && room.equals(o.room) && !o.id.equals(except)) other.send(line);
                }
            }
        }
    }

    /** Stream open: binds the connection to its session, then sends what is pending for the user. */
    private void open(Conn c, String sid) {
        User u = sid == null ? null : s.sessions.get(sid);
        if (u == null) {
            c.send("<stream:error>sessionId is invalid</stream:error>");
            c.close();
            return;
        }
        Conn before = conns.put(sid, c);
        if (before != null && before != c) before.close();
        c.sid = sid;
        c.send("<stream:stream xmlns=\"jabber:client\" from=\"mk\" id=\"" + c.channel + "\"/>");
        for (String pending : u.pending.values()) c.send(pending);
    }

    /** An attribute of the line's first tag. */
    static String attr(String line, String name) {
        int end = line.indexOf('>');
        Matcher m = Pattern.compile("(?<![\\w:])" + name + "=\"([^\"]*)\"").matcher(end < 0 ? line : line.substring(0, end));
        return m.find() ? m.group(1) : null;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private final class Conn implements Runnable {
        final Socket socket;
        final Writer out;
        final String channel;
        String sid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            synchronized (s) {
                channel = "C" + (++channels);
            }
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                send("<iq type=\"set\" xmlns=\"jabber:connect:channel\"><channelId>" + channel + "</channelId></iq>");
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (s) {
                        onLine(this, line.trim());
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                close();
            }
        }

        synchronized void send(String line) {
            StubServer.log("IM " + channel + " > " + line);
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                closeSocket();   // the reading thread then ends and forgets the connection
            }
        }

        void close() {
            synchronized (s) {
                all.remove(this);
                if (sid != null && conns.get(sid) == this) conns.remove(sid);
            }
            closeSocket();
        }

        private void closeSocket() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
