/*
 * Stand-in for the game's sticker server (not rebuilt), a part of GameServer: the sticker list
 * update check (PROJ_STICKER_UPDATE_URL), the sticker sync (PROJ_STICKER_SYNC_URL) and the CDN of
 * sticker image packs (CDN_Root_Stickers). It keeps what each player's syncs carried (keyed on the
 * uid they send) and answers in the tagged text the game's parsers read ("key=value" lines, lists
 * joined by ','), computed from what it received.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Stickers implements HttpHandler {
    /** The version of this server's sticker list; a game that has an older one gets the list. */
    static final int LIST_VERSION = 1;
    /** The counter batches of the game's fm_data carry this many values. */
    static final int COUNTERS = 682;
    /** What each player's syncs carried, by uid. */
    public static final Map<String, Player> PLAYERS = new HashMap<>();

    /** One player's synced stickers. */
    static final class Player {
        final int[] awarded = new int[32];
        int[] awardDaily = new int[32];
        int awardDailyDate;
        final TreeSet<Integer>[] winTimes = newSets();
        final Map<String, String> lists = new HashMap<>();
        /** Counter totals and the last batch number taken, by the install's fm_nonce. */
        final Map<String, long[]> totals = new HashMap<>();
        final Map<String, Integer> lastBatch = new HashMap<>();

        @SuppressWarnings("unchecked")
        private static TreeSet<Integer>[] newSets() {
            TreeSet<Integer>[] sets = new TreeSet[17];
            for (int i = 0; i < sets.length; i++) {
                sets[i] = new TreeSet<>();
            }
            return sets;
        }
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        try {
            if (path.startsWith("/sticker_update")) {
                GameServer.reply(x, 200, update(form(GameServer.body(x))));
            } else if (path.startsWith("/sticker_sync")) {
                GameServer.reply(x, 200, sync(form(GameServer.body(x))));
            } else {
                byte[] pack = imagePack(path.substring(path.lastIndexOf('/') + 1));
                if (pack == null) {
                    GameServer.reply(x, 404, "");
                    return;
                }
                x.sendResponseHeaders(200, pack.length);
                try (OutputStream out = x.getResponseBody()) {
                    out.write(pack);
                }
            }
        } catch (RuntimeException e) {
            GameServer.reply(x, 400, "error=" + e);
        }
    }

    /** "a=1&b=2" (a leading '&' allowed) as a map. */
    static Map<String, String> form(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return m;
    }

    /** Seconds to the next day (UTC) and today's day number, as both replies carry them. */
    static String day() {
        long now = System.currentTimeMillis() / 1000L;
        return "sec_to_reset=" + (86400 - now % 86400) + "\ntoday=" + LocalDate.now(ZoneOffset.UTC).toEpochDay();
    }

    /**
     * The update check: json_ver is the list the game has. An older one gets this server's list,
     * the game's built-in list with every image at LIST_VERSION, so the game fetches their packs.
     */
    static String update(Map<String, String> req) {
        int has = Integer.parseInt(req.getOrDefault("json_ver", "0").trim());
        StringBuilder sb = new StringBuilder();
        String list = has < LIST_VERSION ? stickerList() : null;
        sb.append("StickerVer=").append(list != null || has >= LIST_VERSION ? LIST_VERSION : -1).append('\n');
        if (list != null) {
            sb.append("StickerJSON=").append(list).append('\n');
        }
        return sb.append(day()).toString();
    }

    /** The sticker list on one line (no '&' or line break may stand in a tag's value), or null. */
    static String stickerList() {
        Path file = Paths.get("src/main/assets/builtin_sticker_json.json");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replaceAll("\\s*[\\r\\n]\\s*", " ");
            Matcher m = Pattern.compile("\"img_ver\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
            if (!m.find()) {
                return null;
            }
            int count = m.group(1).trim().isEmpty() ? 0 : m.group(1).split(",").length;
            StringBuilder ver = new StringBuilder();
            for (int i = 0; i < count; i++) {
                ver.append(i > 0 ? "," : "").append(LIST_VERSION);
            }
            json = json.substring(0, m.start(1)) + ver + json.substring(m.end(1));
            return json.indexOf('&') >= 0 ? null : json;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The sync: the stickers, daily awards, winning times, owned lists and counter batch the game
     * sent are merged into what the player synced before, and the merged state comes back.
     */
    static String sync(Map<String, String> req) {
        String uid = req.get("uid");
        if (uid == null) {
            throw new IllegalArgumentException("no uid");
        }
        StringBuilder sb = new StringBuilder();
        synchronized (PLAYERS) {
            Player p = PLAYERS.computeIfAbsent(uid, k -> new Player());
            int[] awarded = ints(req.get("awarded"));
            for (int i = 0; i < awarded.length && i < 32; i++) {
                p.awarded[i] |= awarded[i];
            }
            int date = Integer.parseInt(req.getOrDefault("award_daily_date", "0").trim());
            int[] daily = ints(req.get("award_daily"));
            if (date > p.awardDailyDate) {
                p.awardDaily = new int[32];
                p.awardDailyDate = date;
            }
            if (date == p.awardDailyDate) {
                for (int i = 0; i < daily.length && i < 32; i++) {
                    p.awardDaily[i] |= daily[i];
                }
            }
            String[] groups = req.getOrDefault("win_times", "").split(";", -1);
            for (int c = 0; c < groups.length && c < 17; c++) {
                for (int t : ints(groups[c])) {
                    p.winTimes[c].add(t);
                }
                while (p.winTimes[c].size() > 25) {
                    p.winTimes[c].pollFirst();
                }
            }
            for (String list : new String[] {"bg", "cb", "cf"}) {
                if (req.containsKey(list)) {
                    p.lists.put(list, req.get(list));
                }
            }
            sb.append("sticker_count=32\nsticker=").append(join(p.awarded)).append('\n');
            sb.append("award_daily=").append(join(p.awardDaily)).append('\n');
            long today = LocalDate.now(ZoneOffset.UTC).toEpochDay();
            StringBuilder streak = new StringBuilder();
            StringBuilder extended = new StringBuilder();
            for (int c = 0; c < 17; c++) {
                StringBuilder times = new StringBuilder();
                TreeSet<Long> days = new TreeSet<>();
                for (int t : p.winTimes[c]) {
                    times.append(times.length() > 0 ? "," : "").append(t);
                    days.add(t / 86400L);
                }
                sb.append("winning_times").append(c).append("_count=").append(p.winTimes[c].size()).append('\n');
                sb.append("winning_times").append(c).append('=').append(times).append('\n');
                // The streak is the run of days with a win that ends today or yesterday.
                int run = 0;
                for (long d = days.contains(today) ? today : today - 1; days.contains(d); d--) {
                    run++;
                }
                streak.append(c > 0 ? "," : "").append(run);
                extended.append(c > 0 ? "," : "").append(days.contains(today) ? 1 : 0);
            }
            sb.append("streak=").append(streak).append('\n');
            sb.append("streak_ext=").append(extended).append('\n');
            for (String list : new String[] {"bg", "cb", "cf"}) {
                String ids = p.lists.getOrDefault(list, "");
                sb.append(list).append("_count=").append(ids.isEmpty() ? 0 : ids.split(",").length).append('\n');
                sb.append(list).append('=').append(ids).append('\n');
            }
            sb.append("postgame=").append(req.containsKey("from_postgame") ? 1 : 0).append('\n');
            counters(p, req, sb);
        }
        // A sync after a won deal carries its score (postscore=1): the leaderboards keep it.
        if ("1".equals(req.get("postscore"))) {
            sb.append(Leaderboards.postScore(req));
        }
        return sb.append(day()).toString();
    }

    /**
     * The counter batch "1,first,number,682,deltas..." adds its deltas once (a batch sent again
     * has the same number); the totals of the install (fm_nonce) come back with fm_rc=0.
     */
    static void counters(Player p, Map<String, String> req, StringBuilder sb) {
        String nonce = req.getOrDefault("fm_nonce", "");
        long[] totals = p.totals.computeIfAbsent(nonce, k -> new long[COUNTERS]);
        String data = req.getOrDefault("fm_data", "");
        if (!data.isEmpty()) {
            String[] parts = data.split(",");
            int number = Integer.parseInt(parts[2].trim());
            if (parts.length >= 4 + COUNTERS && number > p.lastBatch.getOrDefault(nonce, 0)) {
                for (int i = 0; i < COUNTERS; i++) {
                    totals[i] += Long.parseLong(parts[4 + i].trim());
                }
                p.lastBatch.put(nonce, number);
            }
        }
        sb.append("fm_rc=0\n");
        if (req.containsKey("fm_force_return")) {
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < COUNTERS; i++) {
                values.append(i > 0 ? "," : "").append(totals[i]);
            }
            sb.append("fm_data=").append(values).append('\n');
        }
    }

    /**
     * The pack dl_stickers_NNNN.bin that the game downloads for sticker image NNNN: the game's
     * pack format (five 24-bit header values, a table of size and name, then each entry's data
     * after its size) holding stickers_NNNN.anm, the animation bank the game loads for the image:
     * one node over a small solid PNG, and the object stickers_NNNN with its Width and Height and
     * the animations "static" and "dynamic" the game plays.
     */
    static byte[] imagePack(String name) throws IOException {
        Matcher m = Pattern.compile("dl_(stickers_(\\d{4,}))\\.bin").matcher(name);
        if (!m.matches()) {
            return null;
        }
        int index = Integer.parseInt(m.group(2));
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                image.setRGB(x, y, 0x4080c0 + index * 0x102030 & 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String anim = "{\"Name\":\"%s\",\"SequenceData\":[{\"Duration\":1000,\"Files\":[0],\"Frames\":[0]}],\"Facings\":[{\"ImgBaseIndex\":[0]}]}";
        String json = "{\"Objects\":[{\"Name\":\"" + m.group(1) + "\",\"Coords\":{\"Width\":[8],\"Height\":[8]},\"Animations\":["
                + String.format(anim, "static") + "," + String.format(anim, "dynamic") + "]}]}";
        ByteArrayOutputStream bank = new ByteArrayOutputStream();
        // Version 1, a 2-byte header, 1 image, 1 node; field widths 6,1,1,12,12,12,12,1 bits.
        bank.write(new byte[] {1, 2, 0, 0, 0, 1, 0, 1, 0x61, 0x1c, (byte) 0xcc, (byte) 0xc1, 0});
        // The node: image 0, 8 by 8, offset -4,-4 (centred), no next node.
        u24(bank, 8 << 12 | 8);
        u24(bank, (-4 & 0xfff) << 12 | (-4 & 0xfff));
        bank.write(0);
        bank.write(png.toByteArray());
        bank.write(json.getBytes(StandardCharsets.US_ASCII));
        byte[] data = bank.toByteArray();
        byte[] entry = (m.group(1) + ".anm").getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        int table = 3 + entry.length + 1;
        for (int v : new int[] {0, 0, 0, table + 3, 1, data.length}) {
            u24(pack, v);
        }
        pack.write(entry);
        pack.write(0);
        u24(pack, data.length);
        pack.write(data);
        return pack.toByteArray();
    }

    private static void u24(ByteArrayOutputStream out, int v) {
        out.write(v >> 16 & 0xff);
        out.write(v >> 8 & 0xff);
        out.write(v & 0xff);
    }

    private static int[] ints(String list) {
        if (list == null || list.trim().isEmpty()) {
            return new int[0];
        }
        String[] parts = list.split(",");
        int[] v = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            v[i] = Integer.parseInt(parts[i].trim());
        }
        return v;
    }

    private static String join(int[] v) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length; i++) {
            sb.append(i > 0 ? "," : "").append(v[i]);
        }
        return sb.toString();
    }
}
