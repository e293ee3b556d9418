/*
 * Opens one OkHttp WebSocket on the shared client. The URL is the host URL with a ws scheme and
 * the stored token added. Each text frame is parsed with Gson before it goes to the listener. The
 * open socket lives in one field that stopWebSocket closes and clears.
 */
package com.melterio.tone.clone.network;

import com.google.gson.Gson;
import com.melterio.tone.clone.dto.SocketMesBean;
import com.melterio.tone.clone.network.networkframe.net.rx.RxService;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The synthesis progress socket, ws://host/ws?token=token. Each text message is a SocketMesBean,
 * handed to the listener on OkHttp's reader thread.
 */
public class WebSocketConnect {
    private WebSocket webSocket;

    public void startWebSocket(OnMessageListener listener) {
        String url = NetworkMaster.getInstance().getHostUrl().replaceFirst("^http", "ws")
                + "/ws?token=" + ConfigStorage.getInstance().getToken();
        Request request = new Request.Builder().url(url).build();
        webSocket = RxService.getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(new Gson().fromJson(text, SocketMesBean.class));
            }
        });
    }

    public void stopWebSocket() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code. Clearing the field makes a second stop do
            // nothing.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    public interface OnMessageListener {
        void onMessage(SocketMesBean bean);
    }
}
