/*
 * Loads a web page in an in-app browser and can offer it for sharing. start passes a 'url' and a
 * 'title'. initView configures the WebView settings. initData then sets the title, reads the share
 * extras, hooks the progress and navigation callbacks, and loads the URL. When the 'isShowShare'
 * extra is true, the title bar's right icon opens a bottom share dialog whose two share items call
 * shareWeb with the URL, title and description read earlier.
 */
package com.melterio.tone.clone.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.melterio.tone.clone.view.widgets.dialog.BottomShareDialog;

/**
 * 网页加载
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;

    @BindView(R.id.webView)
    WebView mWebview;

    @BindView(R.id.pb_web_activity)
    ProgressBar mProgressBar;

    /**
     * 分享参数
     */
    private String shareUrl;
    /**
     * These are read from intent extras in initData and used later in the share callbacks; the
     * loaded URL is also the URL that gets shared.
     */
    private String shareTitle;
    private String shareDesc;

    /**
     * Sets only 'url' and 'title'; the 'shareTiTle', 'shareDesc' and 'isShowShare' extras read in
     * initData must be added by callers that build the Intent themselves, otherwise they come back
     * null or false.
     */
    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initView() {
        // LOAD_NO_CACHE makes each load go to the network instead of using cached responses.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持缩放，默认为true
        mWebview.getSettings().setSupportZoom(false);
        //自适应屏幕
        mWebview.getSettings().setUseWideViewPort(true);
        //支持js弹窗
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持文件读取
        mWebview.getSettings().setAllowFileAccess(true);
        //不允许file页面访问任意来源
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        //允许内容访问
        mWebview.getSettings().setAllowContentAccess(true);
        //启用或禁用并行的DOM的存储API。DOM
        mWebview.getSettings().setDomStorageEnabled(true);
        //启用数据库存储API
        mWebview.getSettings().setDatabaseEnabled(true);
        // 开启JavaScript支持
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 开启插件
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check; NEVER_ALLOW
            // blocks HTTP resources inside an HTTPS page.
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle(getIntent().getStringExtra("title"));
        // The key is spelled 'shareTiTle', so a caller must use that exact spelling for the share
        // title to be set.
        shareTitle = getIntent().getStringExtra("shareTiTle");
        shareDesc  = getIntent().getStringExtra("shareDesc");
        shareUrl = getIntent().getStringExtra("url");
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every update and hidden only at 100; for example, 30
                // and then 70 keep it showing, 100 hides it, and a later navigation shows it
                // again.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        Log.d("WebViewActivity", "loadUrl = " + shareUrl);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                String scheme = url.toString();
                if (scheme.startsWith("baiduboxapp://")) {
                    // 拦截这类url，不进行处理
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // Called only after both clients are set, so progress tracking and URL interception apply
        // from the first request.
        mWebview.loadUrl(shareUrl);


        // The share icon appears only when the caller set isShowShare to true.
        if (getIntent().getBooleanExtra("isShowShare", false)) {
            mTitleBar.setRightResource(R.mipmap.ic_title_share);
            mTitleBar.getRightIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap of the share icon.
                    new BottomShareDialog
                            .Builder(WebViewActivity.this)
                            .hideDel(true)
                            .setCallBack(new BottomShareDialog
                                    .Builder
                                    .ItemClickListener() {

                                @Override
                                public void onDismissClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFriendClick(Dialog dialog) {
                                    // The friend item passes false and the circle item passes true
                                    // as shareWeb's first argument; both then close the dialog.
                                    shareWeb(false, shareUrl, shareTitle, shareDesc);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCircleClick(Dialog dialog) {
                                    shareWeb(true, shareUrl, shareTitle, shareDesc);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDelClick(Dialog dialog) {

                                }
                            }).show();
                }
            });
        }
    }

}
