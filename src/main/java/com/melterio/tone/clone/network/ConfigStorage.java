package com.melterio.tone.clone.network;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.melterio.tone.clone.MyApplication;
import com.melterio.tone.clone.dto.ConfigBean;
import com.melterio.tone.clone.dto.LoginBean;

/**
 * The logged-in user, the token and the server config, kept as JSON in SharedPreferences so they
 * survive restarts. Every read goes to the preferences of the current application.
 */
public class ConfigStorage {
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CONFIG = "config";
    private static ConfigStorage instance;

    public static ConfigStorage getInstance() {
        if (instance == null) {
            instance = new ConfigStorage();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getApplication().getSharedPreferences("config_storage", 0);
    }

    public void saveUserBean(LoginBean bean) {
        prefs().edit().putString(KEY_USER, JSON.toJSONString(bean)).apply();
    }

    /**
     * null when no user is stored.
     */
    public LoginBean getUserBean() {
        return JSON.parseObject(prefs().getString(KEY_USER, null), LoginBean.class);
    }

    /**
     * Forgets the user and the token (log out, account removed).
     */
    public void clearUserBean() {
        prefs().edit().remove(KEY_USER).remove(KEY_TOKEN).apply();
    }

    public void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * null when no one is logged in.
     */
    public String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public void saveConfig(ConfigBean config) {
        prefs().edit().putString(KEY_CONFIG, JSON.toJSONString(config)).apply();
    }

    /**
     * null until a config has been loaded from the server.
     */
    public ConfigBean getConfig() {
        return JSON.parseObject(prefs().getString(KEY_CONFIG, null), ConfigBean.class);
    }
}
