/*
 * Shows a server-supplied HTML text page that is chosen by a type key. start passes one of the key
 * constants as the 'type' extra. initData sends that value as the 'text' parameter of a common
 * intro request. On a 200 response it uses the returned remark as the title and the returned value
 * as the page body.
 */
package com.melterio.tone.clone.view.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import butterknife.BindView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

import java.util.Map;

/**
 * 配置信息，用户协议、隐私政策、关于我们
 */
public class WebTextActivity extends BaseActivity {

    /**
     * Values that callers pass as the type argument of start; each one selects which text the
     * server returns.
     */
    public final static String USER_AGREEMENT = "user_agreement";//用户协议
    public final static String PRIVATE_AGREEMENT = "private_agreement";//隐私政策
    public final static String ABOUT = "about";//关于我们
    public final static String CLONE_AGREEMENT = "clone_agreement";//克隆声音使用协议
    public final static String MEMBER_RULE = "member_rule";//积分会员规则

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;

    @BindView(R.id.webView)
    WebView mWebview;

    public static void start(Context context, String type) {
        Intent starter = new Intent(context, WebTextActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_text;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initView() {
        // The title bar's left action only closes the screen.
        mTitleBar.setLeftListener(view -> finish());
    }

    @Override
    public void initData() {
        // Starts from the shared common request parameters and adds only the text key.
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("text", getIntent().getStringExtra("type"));
        NetworkMaster.getInstance().getCommonService().getCommonIntro(params, new ServiceCallback<BaseResp<ConfigList>>() {
            @Override
            public void onSuccess(BaseResp<ConfigList> resp) {
                // Any other response code, and any call to onError, leaves both the title and the
                // page empty.
                if (resp.getCode() == 200){
                    mTitleBar.setTitle(resp.getData().remark);
                    // loadData renders the returned HTML string directly as the page instead of
                    // fetching a URL.
                    mWebview.loadData(resp.getData().value, "text/html", "UTF-8");
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
