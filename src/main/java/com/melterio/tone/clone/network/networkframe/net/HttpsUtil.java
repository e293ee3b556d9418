package com.melterio.tone.clone.network.networkframe.net;

import com.melterio.tone.clone.network.ConfigStorage;

import java.util.HashMap;
import java.util.Map;

public class HttpsUtil {

    /**
     * A new HashMap on each call (Serializable, as it travels in Intent extras), holding the
     * stored token under "token" when someone is logged in.
     */
    public static Map<String, Object> getCommonPostRequest() {
        Map<String, Object> params = new HashMap<>();
        String token = ConfigStorage.getInstance().getToken();
        if (token != null && !token.isEmpty()) {
            params.put("token", token);
        }
        return params;
    }
}
