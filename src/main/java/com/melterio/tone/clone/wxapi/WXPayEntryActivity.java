package com.melterio.tone.clone.wxapi;

import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with the result of a payment. It posts event 264 with the error code
 * as a string ("0" paid, "-2" cancelled, anything else failed) for the pay screens, then closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_WXPAY_RESULT, String.valueOf(resp.errCode)));
        }
        finish();
    }
}
