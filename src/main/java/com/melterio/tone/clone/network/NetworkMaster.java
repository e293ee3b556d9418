package com.melterio.tone.clone.network;

import android.content.Context;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.service.CommonService;

/**
 * Holds the host setting and hands out the CommonService singleton.
 */
public class NetworkMaster {
    private static NetworkMaster instance;
    private final Context context;

    private NetworkMaster(Context context) {
        this.context = context;
    }

    /**
     * Called from Application.onCreate. buildType is accepted for the caller but not used.
     */
    public static void init(Context context, String buildType) {
        instance = new NetworkMaster(context.getApplicationContext());
    }

    public static NetworkMaster getInstance() {
        return instance;
    }

    /**
     * The system property host_url when set (runs and tests point it at another port), else the
     * host_url string resource. No trailing slash.
     */
    public String getHostUrl() {
        String host = System.getProperty("host_url");
        return host != null && !host.isEmpty() ? host : context.getString(R.string.host_url);
    }

    /**
     * Not built in the constructor: CommonService's fields call getInstance() while it is created.
     */
    public CommonService getCommonService() {
        return CommonService.getInstance();
    }
}
