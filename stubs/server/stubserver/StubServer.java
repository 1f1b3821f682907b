/*
 * Stand-in backend for runs and tests: an Xtream-style IPTV server plus the panel routes and the
 * football games APIs that the app calls, on 127.0.0.1. Every answer is computed from its own data
 * file, stubs/server/catalog.json (users, categories, streams, series, EPG, games). Media and
 * images are placeholders. Run alone: java stubserver.StubServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    private final JsonObject data;
    private final HttpServer server;
    /** Paths of every request seen, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public StubServer(int port) throws IOException {
        File file = new File(System.getProperty("stub.catalog", "stubs/server/catalog.json"));
        data = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestURI().toString());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        try {
            if (path.equals("/player_api.php")) {
                playerApi(ex, q);
            } else if (path.startsWith("/live/") || path.startsWith("/movie/") || path.startsWith("/series/")) {
                media(ex, path);
            } else if (path.equals("/api/checa.php")) {
                checa(ex, q);
            } else if (path.equals("/api/startserver.php")) {
                // A channel id becomes that channel's stream for the user; the player waits "time" ms
                // first, which gives the P2P engine (token.php) its time to start.
                String link = q.getOrDefault("link", "");
                JsonObject u = userByName(q.get("email"));
                if (link.matches("\\d+") && u != null) {
                    link = url() + "/live/" + u.get("username").getAsString() + "/" + u.get("password").getAsString() + "/" + link + ".m3u8";
                }
                JsonObject o = new JsonObject();
                o.addProperty("time", 1000);
                o.addProperty("link", link);
                JsonArray a = new JsonArray();
                a.add(o);
                send(ex, 200, "application/json", a.toString());
            } else if (path.equals("/api/token.php")) {
                JsonObject o = new JsonObject();
                o.addProperty("token", Long.toHexString(path.hashCode() * 31L + data.hashCode()));
                send(ex, 200, "application/json", o.toString());
            } else if (path.equals("/api/live.php")) {
                apiLive(ex, q);
            } else if (path.equals("/play/index.php")) {
                String link = q.getOrDefault("link", "");
                send(ex, 200, "text/html", "<html><body style=\"background:#000\"><video id=\"v\" src=\"" + link
                        + "\" autoplay controls style=\"width:100%\"></video></body></html>");
            } else if (path.equals("/games/api1")) {
                send(ex, 200, "application/json", gamesApi1().toString());
            } else if (path.equals("/games/api2")) {
                send(ex, 200, "application/json", gamesApi2().toString());
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(ex, 200, "image/png", placeholderPng(path));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---------------------------------------------------------------- player_api.php

    private JsonObject user(Map<String, String> q) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(q.get("username"))
                    && u.get("password").getAsString().equals(q.get("password"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByName(String name) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    private void playerApi(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject u = user(q);
        String action = q.get("action");
        if (action == null) {
            // Only user_info is sent here, with fewer fields, whereas a real server of this API
            // also answers with a server_info object.
            JsonObject info = new JsonObject();
            info.addProperty("auth", u == null ? 0 : 1);
            if (u != null) {
                // The expiry moves with the clock here: each call gives now plus exp_days, so 30
                // days reads as now + 2,592,000 s, whereas a real server reports one fixed expiry
                // time.
                long exp = System.currentTimeMillis() / 1000 + u.get("exp_days").getAsLong() * 86400L;
                info.addProperty("username", u.get("username").getAsString());
                info.addProperty("name", u.get("name").getAsString());
                info.addProperty("status", u.get("status").getAsString());
                info.addProperty("exp_date", String.valueOf(exp));
                info.addProperty("is_trial", u.get("is_trial").getAsString());
                info.addProperty("max_connections", u.get("max_connections").getAsString());
                info.addProperty("message", "");
            } else {
                info.addProperty("message", "Usuário ou senha inválidos");
            }
            JsonObject o = new JsonObject();
            o.add("user_info", info);
            send(ex, 200, "application/json", o.toString());
            return;
        }
        if (u == null) {
            send(ex, 401, "application/json", "{\"user_info\":{\"auth\":0}}");
            return;
        }
        String category = q.get("category_id");
        switch (action) {
            case "get_live_categories": json(ex, categories("live_categories")); break;
            case "get_vod_categories": json(ex, categories("vod_categories")); break;
            case "get_series_categories": json(ex, categories("series_categories")); break;
            case "get_live_streams": json(ex, liveStreams(category)); break;
            case "get_vod_streams": json(ex, vodStreams(category)); break;
            case "get_series": json(ex, series(category)); break;
            case "get_vod_info": vodInfo(ex, q.get("vod_id")); break;
            case "get_series_info": seriesInfo(ex, q.get("series_id")); break;
            case "get_short_epg": json(ex, shortEpg(q.get("stream_id"))); break;
            default: send(ex, 400, "application/json", "[]");
        }
    }

    private JsonArray categories(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("parent_id", 0);
            out.add(c);
        }
        return out;
    }

    private static boolean inCategory(JsonObject o, String category) {
        return category == null || category.isEmpty() || o.get("category_id").getAsString().equals(category);
    }

    private String icon(String kind, JsonElement id) {
        return url() + "/images/" + kind + "_" + id.getAsString() + ".png";
    }

    private JsonArray liveStreams(String category) {
        JsonArray out = new JsonArray();
        int num = 1;
        for (JsonElement e : data.getAsJsonArray("live_streams")) {
            JsonObject s = e.getAsJsonObject();
            if (!inCategory(s, category)) { num++; continue; }
            JsonObject o = new JsonObject();
            o.addProperty("num", num++);
            o.addProperty("name", s.get("name").getAsString());
            o.addProperty("stream_type", "live");
            o.add("stream_id", s.get("stream_id"));
            o.addProperty("stream_icon", icon("live", s.get("stream_id")));
            o.addProperty("epg_channel_id", "ch" + s.get("stream_id").getAsString());
            o.add("category_id", s.get("category_id"));
            out.add(o);
        }
        return out;
    }

    private JsonArray vodStreams(String category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("vod_streams")) {
            JsonObject s = e.getAsJsonObject();
            if (!inCategory(s, category)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", s.get("name").getAsString());
            o.addProperty("stream_type", "movie");
            o.add("stream_id", s.get("stream_id"));
            o.addProperty("stream_icon", icon("movie", s.get("stream_id")));
            o.add("rating", s.get("rating"));
            o.add("category_id", s.get("category_id"));
            o.add("container_extension", s.get("container_extension"));
            o.add("genre", s.get("genre"));
            // The added time comes from the id here, so stream 7 reads "1700000007" and sorting by
            // it follows the ids, whereas a real server gives the time each stream was added.
            o.addProperty("added", String.valueOf(1700000000L + s.get("stream_id").getAsLong()));
            out.add(o);
        }
        return out;
    }

    private JsonArray series(String category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            if (!inCategory(s, category)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", s.get("name").getAsString());
            o.add("series_id", s.get("series_id"));
            o.addProperty("cover", icon("series", s.get("series_id")));
            o.add("plot", s.get("plot"));
            o.add("genre", s.get("genre"));
            o.add("rating", s.get("rating"));
            o.add("releaseDate", s.get("releasedate"));
            o.add("category_id", s.get("category_id"));
            out.add(o);
        }
        return out;
    }

    private JsonObject find(String key, String idField, String id) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private void vodInfo(HttpExchange ex, String id) throws IOException {
        JsonObject s = id == null ? null : find("vod_streams", "stream_id", id);
        if (s == null) {
            send(ex, 200, "application/json", "{\"info\":[],\"movie_data\":[]}");
            return;
        }
        JsonObject movieData = new JsonObject();
        movieData.add("stream_id", s.get("stream_id"));
        movieData.add("name", s.get("name"));
        movieData.add("category_id", s.get("category_id"));
        movieData.add("container_extension", s.get("container_extension"));
        JsonObject info = new JsonObject();
        info.add("name", s.get("name"));
        info.addProperty("cover_big", icon("movie", s.get("stream_id")));
        info.addProperty("movie_image", icon("movie", s.get("stream_id")));
        info.add("description", s.get("plot"));
        info.add("plot", s.get("plot"));
        info.add("genre", s.get("genre"));
        info.add("rating", s.get("rating"));
        info.add("releasedate", s.get("releasedate"));
        info.add("duration", s.get("duration"));
        JsonArray backdrops = new JsonArray();
        backdrops.add(icon("backdrop", s.get("stream_id")));
        info.add("backdrop_path", backdrops);
        info.add("movie_data", movieData);
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("movie_data", movieData);
        json(ex, o);
    }

    private void seriesInfo(HttpExchange ex, String id) throws IOException {
        JsonObject s = id == null ? null : find("series", "series_id", id);
        if (s == null) {
            send(ex, 200, "application/json", "{\"info\":[],\"episodes\":[]}");
            return;
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"name", "plot", "genre", "rating", "releasedate"}) info.add(k, s.get(k));
        info.addProperty("cover", icon("series", s.get("series_id")));
        JsonArray backdrops = new JsonArray();
        backdrops.add(icon("backdrop", s.get("series_id")));
        info.add("backdrop_path", backdrops);
        JsonObject episodes = new JsonObject();
        JsonArray seasons = new JsonArray();
        for (Map.Entry<String, JsonElement> season : s.getAsJsonObject("seasons").entrySet()) {
            JsonArray list = new JsonArray();
            int num = 1;
            for (JsonElement e : season.getValue().getAsJsonArray()) {
                JsonArray ep = e.getAsJsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("id", ep.get(0).getAsString());
                o.addProperty("episode_num", num++);
                o.addProperty("title", ep.get(1).getAsString());
                o.addProperty("container_extension", ep.get(2).getAsString());
                o.addProperty("season", Integer.parseInt(season.getKey()));
                JsonObject epInfo = new JsonObject();
                epInfo.addProperty("movie_image", icon("episode", ep.get(0)));
                // Every episode claims 1200 s, twenty minutes, here, whereas a real server reports
                // each file's own length.
                epInfo.addProperty("duration_secs", 1200);
                o.add("info", epInfo);
                list.add(o);
            }
            episodes.add(season.getKey(), list);
            JsonObject so = new JsonObject();
            so.addProperty("season_number", Integer.parseInt(season.getKey()));
            so.addProperty("name", "Temporada " + season.getKey());
            so.addProperty("episode_count", list.size());
            seasons.add(so);
        }
        JsonObject o = new JsonObject();
        o.add("seasons", seasons);
        o.add("info", info);
        o.add("episodes", episodes);
        json(ex, o);
    }

    /** Programmes of one hour each from the top of the current hour, titles and texts in Base64. */
    private JsonObject shortEpg(String streamId) {
        JsonArray listings = new JsonArray();
        JsonObject s = streamId == null ? null : find("live_streams", "stream_id", streamId);
        if (s != null) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long start = System.currentTimeMillis() / 3600000L * 3600L;
            int i = 0;
            for (JsonElement e : s.getAsJsonArray("epg")) {
                String[] p = e.getAsString().split("\\|", 2);
                long from = start + i * 3600L, to = from + 3600L;
                JsonObject o = new JsonObject();
                o.addProperty("id", streamId + i);
                o.addProperty("epg_id", streamId);
                o.addProperty("title", b64(p[0]));
                o.addProperty("lang", "pt");
                o.addProperty("description", b64(p.length > 1 ? p[1] : ""));
                o.addProperty("start", fmt.format(from * 1000));
                o.addProperty("end", fmt.format(to * 1000));
                o.addProperty("start_timestamp", String.valueOf(from));
                o.addProperty("stop_timestamp", String.valueOf(to));
                o.addProperty("channel_id", "ch" + streamId);
                listings.add(o);
                i++;
            }
        }
        JsonObject o = new JsonObject();
        o.add("epg_listings", listings);
        return o;
    }

    // ---------------------------------------------------------------- media

    /** /live/u/p/id.m3u8 (and its segment), /movie/u/p/id.ext, /series/u/p/id.ext. */
    private void media(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        Map<String, String> q = new HashMap<>();
        if (p.length >= 5) {
            q.put("username", p[2]);
            q.put("password", p[3]);
        }
        String file = p.length >= 5 ? p[p.length - 1] : "";
        String id = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
        boolean known;
        if (p[1].equals("live")) known = find("live_streams", "stream_id", id.split("_")[0]) != null;
        else if (p[1].equals("movie")) known = find("vod_streams", "stream_id", id) != null;
        else known = episodeExists(id);
        if (user(q) == null || !known) {
            send(ex, 404, "text/plain", "not found");
        } else if (file.endsWith(".m3u8")) {
            // A live window of three segments that moves on with the clock, as a channel's does.
            long seq = System.currentTimeMillis() / SEGMENT_MS - 2;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
            for (long n = seq; n < seq + 3; n++) m3u8.append("#EXTINF:3.6,\n").append(id).append('_').append(n).append(".ts\n");
            send(ex, 200, "application/vnd.apple.mpegurl", m3u8.toString());
        } else if (p[1].equals("live")) {
            // A segment id_n, or the channel's whole .ts address (the players' fallback): segment 0.
            send(ex, 200, "video/mp2t", silentTs(id.contains("_") ? Long.parseLong(id.substring(id.indexOf('_') + 1)) : 0));
        } else {
            // Movies and episodes get the same WAV whatever extension is asked for, so a request
            // for 7.mp4 gets audio/wav, whereas a real server sends the file in its own container.
            send(ex, 200, "audio/wav", silentWav());
        }
    }

    /** Placeholder media that players can play to its end: 90 s of silence as 8 kHz 8-bit WAV. */
    static byte[] silentWav() {
        int rate = 8000, bytes = rate * 90;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
        while (b.hasRemaining()) b.put((byte) 0x80); // 8-bit PCM is unsigned: 128 is silence
        return b.array();
    }

    /** Live segments last 3.6 s: 100 MP3 frames of 36 ms. */
    static final long SEGMENT_MS = 3600;

    /**
     * Live segment n as MPEG-TS: a PAT, a PMT naming one MPEG audio stream (PID 0x100), and 100
     * silent MP3 frames (MPEG-1 Layer III, 32 kHz mono, 32 kbit/s: a header and zeros), one PES
     * packet each, timed from n * 3.6 s so that the segments of a window follow each other.
     */
    static byte[] silentTs(long n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tsPacket(out, 0, 0, -1, section(new byte[]{0, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xF0, 0}));
        tsPacket(out, 0x1000, 0, -1, section(new byte[]{2, (byte) 0xB0, 18, 0, 1, (byte) 0xC1, 0, 0,
                (byte) 0xE1, 0, (byte) 0xF0, 0, 3, (byte) 0xE1, 0, (byte) 0xF0, 0}));
        byte[] frame = new byte[144];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = 0x18; frame[3] = (byte) 0xC0;
        for (int i = 0; i < 100; i++) {
            long pts = (n * SEGMENT_MS * 90 + i * 3240L) & 0x1FFFFFFFFL;
            ByteArrayOutputStream pes = new ByteArrayOutputStream();
            pes.writeBytes(new byte[]{0, 0, 1, (byte) 0xC0, 0, (byte) (8 + frame.length), (byte) 0x80, (byte) 0x80, 5,
                    (byte) (0x21 | (pts >> 29 & 0x0E)), (byte) (pts >> 22), (byte) (pts >> 14 & 0xFE | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)});
            pes.writeBytes(frame);
            tsPacket(out, 0x100, i, pts, pes.toByteArray());
        }
        return out.toByteArray();
    }

    /** A PSI section with its pointer field before it and its CRC-32 (MPEG-2) after it. */
    private static byte[] section(byte[] body) {
        int crc = 0xFFFFFFFF;
        for (byte v : body) {
            crc ^= (v & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0);
        o.writeBytes(body);
        o.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(crc).array());
        return o.toByteArray();
    }

    /**
     * One 188-byte packet that starts a payload unit: a table (pcr -1) is padded with 0xFF after
     * it; a PES packet gets an adaptation field before it with its PCR (so that a player reading
     * the segment as a file knows its duration) and stuffing.
     */
    private static void tsPacket(ByteArrayOutputStream out, int pid, int counter, long pcr, byte[] payload) {
        int stuffing = 184 - payload.length;
        out.writeBytes(new byte[]{0x47, (byte) (0x40 | pid >> 8), (byte) pid, (byte) ((pcr < 0 ? 0x10 : 0x30) | counter & 0x0F)});
        if (pcr >= 0) {
            out.writeBytes(new byte[]{(byte) (stuffing - 1), 0x10, (byte) (pcr >> 25), (byte) (pcr >> 17), (byte) (pcr >> 9), (byte) (pcr >> 1), (byte) (pcr << 7 | 0x7E), 0});
            for (int i = 8; i < stuffing; i++) out.write(0xFF);
        }
        out.writeBytes(payload);
        if (pcr < 0) for (int i = 0; i < stuffing; i++) out.write(0xFF);
    }

    private boolean episodeExists(String id) {
        for (JsonElement e : data.getAsJsonArray("series")) {
            for (Map.Entry<String, JsonElement> season : e.getAsJsonObject().getAsJsonObject("seasons").entrySet()) {
                for (JsonElement ep : season.getValue().getAsJsonArray()) {
                    if (ep.getAsJsonArray().get(0).getAsString().equals(id)) return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- panel

    private void checa(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject found = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(q.get("email")) && u.get("password").getAsString().equals(q.get("senha"))) {
                found = u;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("LOGIN", found == null ? "ERRO" : "SUCESSO");
        if (found != null) {
            long exp = System.currentTimeMillis() / 1000 + found.get("exp_days").getAsLong() * 86400L;
            o.addProperty("NOME", found.get("name").getAsString());
            o.addProperty("EMAIL", found.get("username").getAsString());
            o.addProperty("SENHA", found.get("password").getAsString());
            o.addProperty("ATIVO", found.get("exp_days").getAsLong() > 0 ? "1" : "0");
            o.addProperty("PACOTE", found.get("pacote").getAsString());
            o.addProperty("VENCIMENTO", new SimpleDateFormat("dd/MM/yyyy").format(exp * 1000));
            o.addProperty("NOMEPACOTE", "Pacote " + found.get("pacote").getAsString());
            // The device the account is bound to, unless the app names one.
            String uid = q.getOrDefault("uid", "");
            o.addProperty("APARELHO", uid.isEmpty() ? found.get("device").getAsString() : uid);
        }
        send(ex, 200, "application/json", o.toString());
    }

    /** The live channels of a category as the panel lists them: id, name, link, cover_link, pacote. */
    private void apiLive(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("live_streams")) {
            JsonObject s = e.getAsJsonObject();
            if (!inCategory(s, q.get("categoria"))) continue;
            JsonObject o = new JsonObject();
            o.add("id", s.get("stream_id"));
            o.add("name", s.get("name"));
            o.addProperty("link", url() + "/live/{user}/{pass}/" + s.get("stream_id").getAsString() + ".m3u8");
            o.addProperty("cover_link", icon("live", s.get("stream_id")));
            o.addProperty("pacote", q.getOrDefault("pacote", "1"));
            out.add(o);
        }
        json(ex, out);
    }

    // ---------------------------------------------------------------- games

    private String day(int offset, String pattern) {
        return new SimpleDateFormat(pattern).format(System.currentTimeMillis() + offset * 86400000L);
    }

    private JsonArray gamesApi1() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", g.get("id"));
            o.add("competicao", g.get("competicao"));
            o.addProperty("img_competicao_url", url() + "/images/comp_" + g.get("competicao").getAsString().hashCode() + ".png");
            o.add("time1", g.get("time1"));
            o.add("time2", g.get("time2"));
            o.addProperty("img_time1_url", url() + "/images/team_" + g.get("id").getAsString() + "_1.png");
            o.addProperty("img_time2_url", url() + "/images/team_" + g.get("id").getAsString() + "_2.png");
            o.addProperty("data_jogo", day(g.get("day_offset").getAsInt(), "dd/MM/yyyy"));
            o.add("horario", g.get("horario"));
            boolean scored = g.get("placar").isJsonArray();
            o.addProperty("placar_time1", scored ? g.getAsJsonArray("placar").get(0).getAsString() : "");
            o.addProperty("placar_time2", scored ? g.getAsJsonArray("placar").get(1).getAsString() : "");
            o.add("status", g.get("status"));
            JsonArray canais = new JsonArray();
            for (JsonElement c : g.getAsJsonArray("canais")) {
                JsonObject co = new JsonObject();
                co.add("nome", c);
                canais.add(co);
            }
            o.add("canais", canais);
            out.add(o);
        }
        return out;
    }

    private JsonArray gamesApi2() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", g.get("id"));
            o.add("campeonato", g.get("competicao"));
            o.addProperty("logo_campeonato", url() + "/images/comp_" + g.get("competicao").getAsString().hashCode() + ".png");
            JsonObject times = new JsonObject();
            times.add("casa", g.get("time1"));
            times.add("visitante", g.get("time2"));
            o.add("times", times);
            JsonObject logos = new JsonObject();
            logos.addProperty("casa", url() + "/images/team_" + g.get("id").getAsString() + "_1.png");
            logos.addProperty("visitante", url() + "/images/team_" + g.get("id").getAsString() + "_2.png");
            o.add("logos", logos);
            o.addProperty("data_iso", day(g.get("day_offset").getAsInt(), "yyyy-MM-dd"));
            JsonObject info = new JsonObject();
            info.add("inicio", g.get("horario"));
            boolean scored = g.get("placar").isJsonArray();
            info.addProperty("placar", scored ? g.getAsJsonArray("placar").get(0).getAsString() + "-"
                    + g.getAsJsonArray("placar").get(1).getAsString() : "");
            info.add("status", g.get("status"));
            o.add("info", info);
            o.add("canais", g.get("canais"));
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A 32x32 PNG of one solid colour, taken from the path so that different images differ. */
    static byte[] placeholderPng(String path) {
        int rgb = 0x203040 | (path.hashCode() & 0x7f7f7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 32; y++) {
                raw.write(0);
                for (int x = 0; x < 32; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[8192];
            int n = d.deflate(buf);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json", body.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
