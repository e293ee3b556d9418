package com.melterio.tone.clone;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets up what a test starts from (accounts, tones, sounds) by calling the stand-in server
 * directly, as the app's other screens would have done before.
 */
public class Backend {

    /**
     * POSTs the key-value pairs as JSON to host + path and returns the answer's data; fails unless
     * the answer's code is 200.
     */
    public static Object call(String path, Object... keyValues) throws IOException {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.host() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(path + ": " + answer.getString("msg"), 200, (int) answer.getIntValue("code"));
            return answer.get("data");
        }
    }

    /**
     * Registers mobile with password and returns the new account's token.
     */
    public static String register(StandInServer server, String mobile, String password) throws IOException {
        call("/mapi/common/getSmsCode", "mobile", mobile, "type", 1);
        JSONObject user = (JSONObject) call("/mapi/login/register", "user_nickname", "用户" + mobile.substring(7),
                "mobile", mobile, "password", password, "confirm_password", password, "code", server.lastSmsCode(mobile));
        return user.getString("token");
    }

    /**
     * Makes a tone for the account and has a sound built from text with it; returns the sound once
     * the server has finished it.
     */
    public static JSONObject buildSound(String token, String text) throws IOException {
        JSONObject tone = (JSONObject) call("/mapi/soundBanks/createSoundBanks", "token", token,
                "sound_name", "我的音色", "file", StandInServer.host() + "/files/none.wav", "playtime", "00:05");
        JSONObject built = (JSONObject) call("/mapi/sound/buildSound", "token", token, "is_free", 0,
                "sound_banks_id", tone.getIntValue("id"), "language", "zh", "speed", 1, "ref_text", text, "gen_text", text);
        for (int i = 0; ; i++) {
            JSONObject sound = (JSONObject) call("/mapi/sound/getSoundDetailById", "token", token, "id", built.getIntValue("table_id"));
            if (!sound.getString("file").isEmpty() || i == 200) {
                return sound;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }
}
