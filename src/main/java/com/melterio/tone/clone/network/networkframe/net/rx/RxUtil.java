package com.melterio.tone.clone.network.networkframe.net.rx;

import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class RxUtil {

    /**
     * Passes every answer on unchanged (callers test the code themselves). An answer with code
     * 401 (unknown or expired token) also posts MessageEvent(1), on which BaseActivity opens login.
     */
    public static <T> Observable.Transformer<T, T> handleRestfullResult() {
        return observable -> observable.doOnNext(result -> {
            if (result instanceof BaseResp && ((BaseResp<?>) result).getCode() == 401) {
                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_START_LOGIN_ACTIVITY));
            }
        });
    }
}
