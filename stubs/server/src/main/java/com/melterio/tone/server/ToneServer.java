// Stand-in for the Tone Clone app's backend (host/mapi/... and WeChat's /sns/), which cannot be had.
// All state lives in memory; the fixed data (reward, config, banners, languages, texts, charge rules,
// agreement pages) comes from src/main/resources/data.json. Voice synthesis, translation and
// language detection are plain stand-ins computed from the input.
// Start: java [-Dport=N] -jar stubs/server/target/tone-server.jar  (port 0 = any free port)
package com.melterio.tone.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.UploadedFile;
import io.javalin.http.staticfiles.Location;
import io.javalin.websocket.WsContext;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

public class ToneServer {
    static final ObjectMapper M = new ObjectMapper();
    static final Object LOCK = new Object();
    static final SecureRandom RND = new SecureRandom();
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();
    static Map<String, Object> D;
    static Path files;
    static int seq = 1;
    // id -> record; every record is a JSON-ready map named with the app's dto field names
    static final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>(), banks = new LinkedHashMap<>(),
            sounds = new LinkedHashMap<>(), consumes = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), oauths = new LinkedHashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, String[]> smsCodes = new HashMap<>(), wxTokens = new HashMap<>(); // {code, expiry} / {openid, unionid}
    static final Map<Integer, List<WsContext>> sockets = new HashMap<>();
    static final Map<Integer, List<String>> queued = new HashMap<>();

    static class Fail extends RuntimeException { final int code; Fail(int c, String m) { super(m); code = c; } }
    interface H { Object run(Map<String, Object> p, Map<String, Object> u, Context c) throws Exception; }
    static final Map<String, H> open = new HashMap<>(), auth = new HashMap<>();

    static Fail fail(String m) { return new Fail(400, m); }
    static String s(Map<String, Object> p, String k) { Object v = p.get(k); return v == null ? "" : String.valueOf(v).trim(); }
    static String need(Map<String, Object> p, String k, String what) { String v = s(p, k); if (v.isEmpty()) throw fail(what + "不能为空"); return v; }
    static double num(Map<String, Object> p, String k, double d) {
        String v = s(p, k);
        if (v.isEmpty()) return d;
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { throw fail(k + " 不是数字"); }
    }
    static int i(Map<String, Object> p, String k, int d) { return (int) num(p, k, d); }
    static int id(Map<String, Object> r) { return ((Number) r.get("id")).intValue(); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static int chars(String t) { return t.codePointCount(0, t.length()); }
    static String hex(String t) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(t.getBytes("UTF-8"))) b.append(String.format("%02x", x));
        return b.toString();
    }
    static String base(Context c) { String h = c.header("Host"); return "http://" + (h == null || h.isEmpty() ? "127.0.0.1:" + c.port() : h); }
    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
    @SuppressWarnings("unchecked")
    static Object abs(Object o, String base) { // data-file paths ("/img/..") -> absolute URLs on this host
        if (o instanceof String t) return t.startsWith("/") && !t.contains(" ") ? base + t : t;
        if (o instanceof Map<?, ?> m) { Map<String, Object> r = new LinkedHashMap<>(); ((Map<String, Object>) m).forEach((k, v) -> r.put(k, abs(v, base))); return r; }
        if (o instanceof List<?> l) return l.stream().map(v -> abs(v, base)).collect(Collectors.toList());
        return o;
    }
    static Object data(String k, Context c) { return abs(D.get(k), base(c)); }
    static <T> T owned(Map<Integer, T> t, Map<String, Object> p, String k, Map<String, Object> u, String what) {
        T r = t.get(i(p, k, -1));
        if (r == null || !Objects.equals(((Map<?, ?>) r).get("user_id"), id(u)) || Objects.equals(((Map<?, ?>) r).get("is_delete"), 1)) throw fail(what + "不存在");
        return r;
    }
    static Map<String, Object> page(Map<String, Object> p, List<?> all) {
        int pg = Math.max(1, i(p, "page", 1)), sz = i(p, "page_size", 10);
        if (sz <= 0) sz = 10;
        int from = Math.min((pg - 1) * sz, all.size()), last = Math.max(1, (all.size() + sz - 1) / sz);
        return rec("current_page", pg, "last_page", String.valueOf(last), "per_page", sz, "total", all.size(),
                "data", all.subList(from, Math.min(from + sz, all.size())));
    }
    static <T extends Map<String, Object>> List<T> mine(Collection<T> t, Map<String, Object> u, String search, String... fields) {
        List<T> r = new ArrayList<>();
        for (T x : t) {
            if (!Objects.equals(x.get("user_id"), id(u)) || Objects.equals(x.get("is_delete"), 1)) continue;
            if (search.isEmpty() || Arrays.stream(fields).anyMatch(f -> String.valueOf(x.get(f)).contains(search))) r.add(0, x);
        }
        return r;
    }

    // ---- accounts ----
    static Map<String, Object> byMobile(String m) { return users.values().stream().filter(u -> m.equals(u.get("mobile"))).findFirst().orElse(null); }
    static String mobile(Map<String, Object> p, String k) {
        String m = need(p, k, "手机号");
        if (!m.matches("\\+?\\d{5,15}")) throw fail("手机号格式不正确");
        return m;
    }
    static void sms(String mobile, int type, String code, List<String> used) { // checks; the caller removes `used` on success
        if (code.isEmpty()) throw fail("验证码不能为空");
        String[] e = smsCodes.get(mobile + "#" + type);
        if (e == null || !e[0].equals(code) || Long.parseLong(e[1]) < System.currentTimeMillis()) throw fail("验证码错误或已失效");
        used.add(mobile + "#" + type);
    }
    static String password(Map<String, Object> p) throws Exception {
        String pw = need(p, "password", "密码");
        if (pw.length() < 6) throw fail("密码至少6位");
        if (!pw.equals(s(p, "confirm_password"))) throw fail("两次输入的密码不一致");
        return hex("tone:" + pw);
    }
    static Map<String, Object> newUser(String mobile, String nick, String avatar, String pwHash, Context c) {
        int id = seq++;
        Map<String, Object> u = rec("id", id, "user_nickname", nick.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nick,
                "avatar", avatar.isEmpty() ? base(c) + "/img/avatar_" + id + ".png" : avatar, "coin", ((Number) D.get("register_coin")).intValue(),
                "email", "", "create_time", now(), "is_mobile", 1, "mobile", mobile, "openid", "", "oauth_id", 0, "is_prompt", 0, "password", pwHash);
        users.put(id, u);
        return u;
    }
    static Map<String, Object> pub(Map<String, Object> u) { Map<String, Object> b = new LinkedHashMap<>(u); b.remove("password"); return b; }
    static Map<String, Object> login(Map<String, Object> u, boolean fresh) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, id(u));
        Map<String, Object> b = pub(u);
        b.put("token", t);
        b.put("is_first_reg", fresh ? 0 : 1);
        return b;
    }

    // ---- languages, synthesis ----
    @SuppressWarnings("unchecked")
    static Map<String, Object> lang(String v, Context c) {
        for (Object l : (List<Object>) data("languages", c)) if (v.equals(((Map<String, Object>) l).get("value"))) return (Map<String, Object>) l;
        throw fail("不支持的语言：" + v);
    }
    static String detect(String t) { return t.codePoints().anyMatch(cp -> Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) ? "zh" : "en"; }
    static String[] synth(String text, double speed, Context c) throws Exception { // -> {url, "mm:ss"}
        int rate = 16000, per = (int) (rate * 0.2 / speed);
        int[] cps = text.codePoints().filter(cp -> !Character.isWhitespace(cp)).toArray();
        if (cps.length == 0) cps = new int[]{'a'};
        int n = per * cps.length;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        for (int cp : cps) {
            double f = 160 + (cp % 37) * 12;
            for (int j = 0; j < per; j++) b.putShort((short) (9000 * Math.sin(Math.PI * j / per) * Math.sin(2 * Math.PI * f * j / rate)));
        }
        String name = "tts_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ".wav";
        Files.write(files.resolve(name), b.array());
        int secs = Math.max(1, Math.round((float) n / rate));
        return new String[]{base(c) + "/files/" + name, String.format("%02d:%02d", secs / 60, secs % 60)};
    }
    // Pushes progress 30, 60, then 100 with the finished sound; `done` fills in the generated fields.
    static void build(Map<String, Object> a, int gen, String[] wav, double speed, boolean first) {
        int uid = (Integer) a.get("user_id");
        int[] steps = {30, 60, 100};
        for (int k = 0; k < 3; k++) {
            int progress = steps[k];
            TIMER.schedule(() -> {
                synchronized (LOCK) {
                    if (Objects.equals(a.get("status"), -1) || !users.containsKey(uid)) return; // cancelled or deleted
                    Map<String, Object> msg = rec("progress", progress);
                    if (progress == 100) {
                        if (first) { a.put("file", wav[0]); a.put("share_url", wav[0]); a.put("playtime", wav[1]); a.put("update_time", now()); }
                        Map<String, Object> d = new LinkedHashMap<>(a);
                        d.put("file", wav[0]); d.put("share_url", wav[0]); d.put("playtime", wav[1]); d.put("speed", speed); d.put("pid", gen);
                        msg.put("detail", d);
                    }
                    try { send(uid, M.writeValueAsString(msg)); } catch (Exception e) { e.printStackTrace(); }
                }
            }, 300L * (k + 1) + (k == 2 ? 100 : 0), TimeUnit.MILLISECONDS);
        }
    }
    static void send(int uid, String msg) {
        List<WsContext> open = sockets.getOrDefault(uid, List.of()).stream().filter(w -> w.session.isOpen()).collect(Collectors.toList());
        if (open.isEmpty()) queued.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg);
        else for (WsContext w : open) w.send(msg);
    }
    static Map<String, Object> buildResp(Map<String, Object> a, int gen, String text) {
        return rec("estimate_time", (1 + chars(text) / 200) + "秒", "table_id", id(a), "pid", gen);
    }

    static void o(String k, H h) { open.put(k, h); }
    static void a(String k, H h) { auth.put(k, h); }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        D = M.readValue(ToneServer.class.getResourceAsStream("/data.json"), Map.class);
        files = Files.createTempDirectory("tone-files");
        String portSetting = System.getProperty("port", System.getenv().getOrDefault("PORT", "8080"));

        // ---- common, slide ----
        o("common/getSmsCode", (p, u, c) -> {
            String m = mobile(p, "mobile");
            int type = i(p, "type", 0);
            if (type < 1 || type > 3) throw fail("验证码类型不正确");
            if (type == 1 && byMobile(m) != null) throw fail("该手机号已注册");
            String code = String.format("%06d", RND.nextInt(1000000));
            smsCodes.put(m + "#" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + 600_000)});
            System.out.println("SMS code for " + m + " type " + type + ": " + code);
            System.out.flush();
            return "验证码已发送";
        });
        o("common/getConfig", (p, u, c) -> {
            Map<String, Object> r = (Map<String, Object>) data("config", c);
            r.put("register_coin", String.valueOf(D.get("register_coin")));
            return r;
        });
        o("common/getCommonIntro", (p, u, c) -> {
            Object r = ((Map<String, Object>) data("intros", c)).get(need(p, "text", "text"));
            if (r == null) throw fail("没有这项介绍：" + s(p, "text"));
            return r;
        });
        o("common/getH5Text", (p, u, c) -> rec("text", D.get("h5_text")));
        o("common/uploadFile", (p, u, c) -> {
            UploadedFile f = c.uploadedFile("file");
            if (f == null || f.size() == 0) throw fail("没有上传文件");
            String ext = f.extension().matches("\\.[A-Za-z0-9]{1,8}") ? f.extension().toLowerCase() : "";
            String name = "up_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ext;
            try (var in = f.content()) { Files.copy(in, files.resolve(name)); }
            return rec("image", base(c) + "/files/" + name);
        });
        o("slide/getBanner", (p, u, c) -> data("banners", c));

        // ---- login, user ----
        o("login/register", (p, u, c) -> {
            String nick = need(p, "user_nickname", "昵称"), m = mobile(p, "mobile"), pw = password(p);
            if (byMobile(m) != null) throw fail("该手机号已注册");
            List<String> used = new ArrayList<>();
            sms(m, 1, s(p, "code"), used);
            used.forEach(smsCodes::remove);
            return login(newUser(m, nick, s(p, "avatar"), pw, c), true);
        });
        o("login/login", (p, u, c) -> {
            Map<String, Object> x = byMobile(mobile(p, "mobile"));
            if (x == null) throw fail("账号不存在，请先注册");
            if (!s(p, "password").isEmpty()) {
                if (!hex("tone:" + s(p, "password")).equals(x.get("password"))) throw fail("密码错误");
            } else if (!s(p, "code").isEmpty()) {
                List<String> used = new ArrayList<>();
                sms((String) x.get("mobile"), 3, s(p, "code"), used);
                used.forEach(smsCodes::remove);
            } else throw fail("请输入密码或验证码");
            return login(x, false);
        });
        o("login/numberAuthLogin", (p, u, c) -> {
            String t = need(p, "access_token", "access_token");
            if (!t.startsWith("phone:")) throw fail("一键登录凭证无效");
            String m = t.substring(6).replaceAll("[\\s-]", "").replaceFirst("^\\+86", "").replaceFirst("^\\+", "");
            if (!m.matches("\\d{5,15}")) throw fail("一键登录凭证无效");
            Map<String, Object> x = byMobile(m);
            return x != null ? login(x, false) : login(newUser(m, "", "", null, c), true);
        });
        o("login/forgetPassword", (p, u, c) -> {
            String m = mobile(p, "mobile");
            Map<String, Object> x = byMobile(m);
            if (x == null) throw fail("账号不存在");
            String pw = password(p);
            List<String> used = new ArrayList<>();
            sms(m, 3, s(p, "code"), used);
            used.forEach(smsCodes::remove);
            x.put("password", pw);
            tokens.values().removeIf(v -> v == id(x));
            return null;
        });
        a("user/getUser", (p, u, c) -> { Map<String, Object> b = pub(u); b.put("token", s(p, "token")); return b; });
        a("user/saveUserInfo", (p, u, c) -> {
            if (s(p, "avatar").isEmpty() && s(p, "user_nickname").isEmpty()) throw fail("没有要修改的内容");
            for (String k : new String[]{"avatar", "user_nickname"}) if (!s(p, k).isEmpty()) u.put(k, s(p, k));
            return pub(u);
        });
        a("user/removeAccount", (p, u, c) -> {
            users.remove(id(u));
            tokens.values().removeIf(v -> v == id(u));
            oauths.values().forEach(x -> { if (Objects.equals(x.get("user_id"), id(u))) x.remove("user_id"); });
            return null;
        });
        a("user/replaceMobile", (p, u, c) -> {
            String m = mobile(p, "mobile"), nm = mobile(p, "new_mobile");
            if (!m.equals(u.get("mobile"))) throw fail("原手机号不正确");
            if (byMobile(nm) != null) throw fail("新手机号已被注册");
            List<String> used = new ArrayList<>();
            sms(m, 3, s(p, "code"), used);
            sms(nm, 3, s(p, "new_code"), used);
            used.forEach(smsCodes::remove);
            u.put("mobile", nm);
            return pub(u);
        });
        a("user/registerReward", (p, u, c) -> {
            if (Objects.equals(u.get("is_prompt"), 1)) throw fail("注册奖励已领取");
            u.put("is_prompt", 1); // the reward itself is in the balance from the start
            return rec("coin", D.get("register_coin"));
        });
        a("user/userCollect", (p, u, c) -> {
            Map<String, Object> x = owned(sounds, p, "sound_clone_id", u, "音频");
            x.put("is_collect", Objects.equals(x.get("is_collect"), 1) ? 0 : 1);
            return rec("is_collect", x.get("is_collect"));
        });
        a("user/getUserCollectList", (p, u, c) -> page(p, mine(sounds.values(), u, s(p, "search"), "title", "gen_text", "ref_text")
                .stream().filter(x -> Objects.equals(x.get("is_collect"), 1)).collect(Collectors.toList())));

        // ---- WeChat sign-in (oauth) ----
        o("oauthLogin/oauthLogin", (p, u, c) -> {
            String un = need(p, "unionid", "unionid");
            Map<String, Object> x = oauths.values().stream().filter(r -> un.equals(r.get("unionid"))).findFirst().orElse(null);
            if (x == null) { int oid = seq++; oauths.put(oid, x = rec("id", oid, "unionid", un, "identity_type", i(p, "identity_type", 1))); }
            Map<String, Object> usr = users.get(x.get("user_id"));
            if (usr == null) return rec("id", 0, "oauth_id", x.get("id"), "token", null, "coin", 0, "is_first_reg", 1);
            Map<String, Object> b = login(usr, false);
            b.put("oauth_id", x.get("id"));
            return b;
        });
        o("oauthLogin/oauthBindMobile", (p, u, c) -> {
            String m = mobile(p, "mobile");
            Map<String, Object> x = oauths.get(i(p, "oauth_id", -1));
            if (x == null) throw fail("微信授权已失效，请重新登录");
            List<String> used = new ArrayList<>();
            sms(m, 2, s(p, "code"), used);
            used.forEach(smsCodes::remove);
            Map<String, Object> usr = byMobile(m);
            boolean fresh = usr == null;
            if (fresh) usr = newUser(m, s(p, "user_nickname"), s(p, "avatar"), null, c);
            x.put("user_id", id(usr));
            usr.put("oauth_id", x.get("id"));
            return login(usr, fresh);
        });

        // ---- tones ----
        a("soundBanks/createSoundBanks", (p, u, c) -> {
            String file = need(p, "file", "音频文件"), name = need(p, "sound_name", "音色名称"), time = need(p, "playtime", "时长");
            int id = seq++;
            Map<String, Object> t = rec("id", id, "user_id", id(u), "sound_name", name, "file", file,
                    "share_url", file, "playtime", time, "create_time", now(), "is_delete", 0);
            banks.put(id, t);
            return t;
        });
        a("soundBanks/getUserSoundBanksList", (p, u, c) -> page(p, mine(banks.values(), u, s(p, "sound_name"), "sound_name")));
        a("soundBanks/deleteSoundBanksById", (p, u, c) -> { owned(banks, p, "id", u, "音色").put("is_delete", 1); return null; });

        // ---- sounds ----
        o("sound/getLanguageList", (p, u, c) -> data("languages", c));
        o("sound/calculateTextLength", (p, u, c) -> rec("progress", 0, "length", chars(s(p, "text"))));
        o("sound/detectLanguage", (p, u, c) -> lang(detect(need(p, "text", "文本")), c));
        o("sound/translate", (p, u, c) -> {
            String t = need(p, "ref_text", "原文"), l = (String) lang(need(p, "language", "目标语言"), c).get("value");
            return rec("gen_text", "[" + l + "] " + t.replaceFirst("^\\[[a-z]{2}\\] ", ""));
        });
        a("sound/buildSound", (p, u, c) -> {
            Map<String, Object> bank = owned(banks, p, "sound_banks_id", u, "音色");
            String gen = need(p, "gen_text", "克隆文本"), ref = s(p, "ref_text");
            Map<String, Object> l = lang(s(p, "language").isEmpty() ? detect(gen) : s(p, "language"), c);
            Map<String, Object> rl = lang(detect(ref.isEmpty() ? gen : ref), c);
            double speed = Math.max(0.5, Math.min(2.0, num(p, "speed", 1)));
            int cost = i(p, "is_free", 0) == 1 ? 0 : chars(gen), coin = (Integer) u.get("coin");
            if (coin < cost) throw fail("字符余额不足（需要" + cost + "，剩余" + coin + "），请充值");
            u.put("coin", coin - cost);
            int id = seq++;
            Map<String, Object> a = rec("id", id, "user_id", id(u), "title", gen.substring(0, gen.offsetByCodePoints(0, Math.min(10, chars(gen)))),
                    "gen_text", gen, "ref_text", ref, "pseudonym_text", "", "language", l.get("value"), "language_arr", l,
                    "ref_text_language", rl.get("value"), "ref_text_language_arr", rl, "sound_banks_id", bank.get("id"),
                    "sound_banks_name", bank.get("sound_name"), "sound_banks_file", bank.get("file"), "sound_banks_playtime", bank.get("playtime"),
                    "coin", cost, "speed", speed, "file", "", "share_url", "", "playtime", "00:00", "bgId", 0, "is_collect", 0,
                    "pid", 1, "gens", 1, "update_time", now(), "status", 0, "is_delete", 0);
            sounds.put(id, a);
            int lid = seq++;
            consumes.put(lid, rec("id", lid, "user_id", id(u), "coin", "-" + cost, "content", "音频克隆", "create_time", now(), "detail", a));
            build(a, 1, synth(gen, speed, c), speed, true);
            return buildResp(a, 1, gen);
        });
        a("sound/anewBuildSound", (p, u, c) -> {
            Map<String, Object> a = owned(sounds, p, "id", u, "音频");
            int gen = (Integer) a.get("gens") + 1, free = ((Number) ((Map<String, Object>) D.get("config")).get("clone_free_num")).intValue();
            if (gen - 1 > free) throw fail("免费重新生成次数已用完");
            a.put("gens", gen);
            double speed = Math.max(0.5, Math.min(2.0, num(p, "speed", ((Number) a.get("speed")).doubleValue())));
            build(a, gen, synth((String) a.get("gen_text"), speed, c), speed, false);
            return buildResp(a, gen, (String) a.get("gen_text"));
        });
        a("sound/lastSoundInfo", (p, u, c) -> mine(sounds.values(), u, "").stream().findFirst().orElse(null));
        a("sound/getSoundList", (p, u, c) -> page(p, mine(sounds.values(), u, s(p, "search"), "title", "gen_text", "ref_text")));
        a("sound/getSoundDetailById", (p, u, c) -> owned(sounds, p, "id", u, "音频"));
        a("sound/saveSoundInfoById", (p, u, c) -> {
            Map<String, Object> a = owned(sounds, p, "id", u, "音频");
            for (String k : new String[]{"title", "file", "playtime"}) if (!s(p, k).isEmpty()) a.put(k, s(p, k));
            if (!s(p, "file").isEmpty()) a.put("share_url", s(p, "file"));
            if (!s(p, "speed").isEmpty()) a.put("speed", num(p, "speed", 1));
            a.put("status", 1);
            a.put("update_time", now());
            return a;
        });
        H remove = (p, u, c) -> { Map<String, Object> a = owned(sounds, p, "id", u, "音频"); a.put("status", -1); a.put("is_delete", 1); return null; };
        a("sound/deleteSoundById", remove);
        a("sound/cancelBuild", remove);

        // ---- charge ----
        o("userChargeRule/getChargeList", (p, u, c) -> D.get("charge_rules"));
        a("userChargeLog/charge", (p, u, c) -> {
            Map<String, Object> rule = ((List<Map<String, Object>>) D.get("charge_rules")).stream()
                    .filter(r -> String.valueOf(r.get("id")).equals(s(p, "rule_id"))).findFirst().orElseThrow(() -> fail("充值套餐不存在"));
            String pay = s(p, "pay_type");
            if (!pay.equals("10") && !pay.equals("20")) throw fail("不支持的支付方式");
            int id = seq++;
            String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
            String orderstr = "out_trade_no=" + no + "&total_amount=" + rule.get("money") + "&subject=" + rule.get("coin") + "字符&pay_type=" + pay;
            orders.put(id, rec("id", id, "user_id", id(u), "order_no", no, "rule_id", rule.get("id"), "pay_type", pay, "money", rule.get("money"),
                    "coin", rule.get("coin"), "user_coin", u.get("coin"), "paid", 0, "messageid", s(p, "messageid"), "create_time", now(), "update_time", now()));
            return rec("create_time", now(), "orderstr", orderstr, "order_no", no, "url", "", "money", rule.get("money"));
        });
        a("userChargeLog/getChargeRecordList", (p, u, c) -> page(p, mine(orders.values(), u, "").stream() // paid orders only
                .filter(x -> Objects.equals(x.get("paid"), 1)).collect(Collectors.toList())));
        a("userConsumeLog/getUserConsumeList", (p, u, c) -> page(p, mine(consumes.values(), u, "")));

        Javalin app = Javalin.create(cfg -> {
            cfg.showJavalinBanner = false;
            cfg.staticFiles.add(sf -> { sf.hostedPath = "/files"; sf.directory = files.toString(); sf.location = Location.EXTERNAL; });
            cfg.jetty.modifyWebSocketServletFactory(f -> f.setIdleTimeout(Duration.ofHours(1)));
        });
        app.post("/mapi/{base}/{method}", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                Map<String, Object> p = new HashMap<>();
                String ct = String.valueOf(c.contentType());
                if (ct.contains("multipart") || ct.contains("form-urlencoded")) c.formParamMap().forEach((k, v) -> p.put(k, v.isEmpty() ? null : v.get(0)));
                else if (!c.body().isBlank()) {
                    try { p.putAll(M.readValue(c.body(), Map.class)); } catch (Exception e) { throw fail("请求体不是JSON对象"); }
                }
                String k = c.pathParam("base") + "/" + c.pathParam("method");
                Object d;
                synchronized (LOCK) {
                    H h = auth.get(k);
                    Map<String, Object> u = null;
                    if (h != null) {
                        u = users.get(tokens.get(s(p, "token")));
                        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
                    } else if ((h = open.get(k)) == null) throw new Fail(404, "没有这个接口：" + k);
                    d = h.run(p, u, c);
                }
                out.put("code", 200); out.put("msg", "success"); out.put("data", d);
            } catch (Fail f) {
                out.put("code", f.code); out.put("msg", f.getMessage()); out.put("data", null);
            }
            c.contentType("application/json; charset=utf-8").result(M.writeValueAsString(out));
        });
        app.get("/h5/{page}.html", c -> {
            Object h = ((Map<String, Object>) D.get("pages")).get(c.pathParam("page"));
            if (h == null) c.status(404).result("not found");
            else c.contentType("text/html; charset=utf-8").result((String) h);
        });
        app.get("/img/{name}", c -> { // plain one-colour placeholder pictures for the data file's banners, flags and avatars
            String n = c.pathParam("name");
            int w = n.startsWith("banner") ? 750 : n.startsWith("flag") ? 60 : 300, h = n.startsWith("banner") ? 300 : n.startsWith("flag") ? 40 : 300;
            BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            Color col = Color.getHSBColor((n.hashCode() & 0xffff) / 65535f, 0.55f, 0.9f);
            g.setColor(col);
            g.fillRect(0, 0, w, h);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            c.contentType("image/png").result(out.toByteArray());
        });
        app.get("/sns/oauth2/access_token", c -> {
            // Only code is read here, unlike WeChat's endpoint, which also requires appid, secret
            // and grant_type and rejects the request when they are wrong.
            String code = Objects.toString(c.queryParam("code"), "");
            if (code.isEmpty()) { c.json(rec("errcode", 40029, "errmsg", "invalid code")); return; }
            // A WeChat code can be exchanged only once, but here one code can be exchanged again
            // and always yields the same openid and unionid, because both are cut from the SHA-256
            // hex of "wx:" + code; only the access token is new on each call.
            String h = hex("wx:" + code), at = "wxat_" + UUID.randomUUID().toString().replace("-", "");
            String[] ids = {"o" + h.substring(0, 27), "u" + h.substring(27, 54)};
            // The token stays in wxTokens until the process ends, although expires_in reports 7200
            // seconds; WeChat's access tokens lapse after that time.
            synchronized (LOCK) { wxTokens.put(at, ids); }
            c.json(rec("access_token", at, "expires_in", 7200, "refresh_token", "wxrt_" + h.substring(0, 20), "openid", ids[0],
                    "scope", "snsapi_userinfo", "unionid", ids[1], "errcode", 0));
        });
        app.get("/sns/userinfo", c -> {
            String[] ids;
            synchronized (LOCK) { ids = wxTokens.get(Objects.toString(c.queryParam("access_token"), "")); }
            if (ids == null || !ids[0].equals(c.queryParam("openid"))) { c.json(rec("errcode", 40001, "errmsg", "invalid access_token or openid")); return; }
            // Unlike WeChat's reply, this one has no province, city, country or privilege fields,
            // and headimgurl points at a one-colour placeholder drawn by this server's /img route.
            c.json(rec("openid", ids[0], "unionid", ids[1], "nickname", "微信用户" + ids[1].substring(1, 5), "sex", 0,
                    "headimgurl", base(c) + "/img/wx_" + ids[1].substring(1, 9) + ".png", "errcode", 0));
        });
        app.ws("/ws", ws -> {
            ws.onConnect(w -> {
                synchronized (LOCK) {
                    Integer uid = tokens.get(Objects.toString(w.queryParam("token"), ""));
                    if (uid == null) { w.closeSession(4001, "unknown token"); return; }
                    w.attribute("uid", uid);
                    sockets.computeIfAbsent(uid, k -> new ArrayList<>()).add(w);
                    List<String> q = queued.remove(uid);
                    if (q != null) q.forEach(w::send);
                }
            });
            ws.onClose(w -> { synchronized (LOCK) { Integer uid = w.attribute("uid"); if (uid != null) sockets.getOrDefault(uid, new ArrayList<>()).remove(w); } });
        });
        app.start("127.0.0.1", Integer.parseInt(portSetting));
        System.out.println("listening on http://127.0.0.1:" + app.port());
        System.out.flush();
    }
}
