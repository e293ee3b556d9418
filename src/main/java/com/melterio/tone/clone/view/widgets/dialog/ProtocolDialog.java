/*
 * Builds a full-screen consent dialog that cannot be cancelled and whose description turns each
 * 《…》 title into a tappable link. The constructor inflates the layout and binds mTvDesc through
 * ButterKnife; setDesc then builds the spans, so the binding must come first. Tapping a title
 * opens a WebViewActivity for the matching agreement page. The agree and close buttons dismiss the
 * dialog and report true or false to the optional CallBack.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.Constants;
import com.melterio.tone.clone.utils.DensityUtils;
import com.melterio.tone.clone.view.activity.WebViewActivity;

public class ProtocolDialog {
    public interface CallBack {
        /**
         * agree is true for the agree button and false for the close button; the call happens
         * after the dialog has already been dismissed.
         */
        void onAgree(boolean agree);
    }

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        private CallBack mCallback;

        @BindView(R.id.tv_yyb_desc)
        TextView mTvDesc;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_yyb_protocol, null);
            // Must run before setDesc, which writes to mTvDesc.
            ButterKnife.bind(Builder.this, view);

            dialog = new Dialog(context, R.style.MyDialog);

            dialog.setContentView(view);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            wl.width = DensityUtils.getScreenWidth(context);
            wl.height = DensityUtils.getScreenHeight(context);
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
            // The back key and outside taps are both disabled, so the two buttons are the only way
            // out and the user must give an answer.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            setDesc();
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        /**
         * Optional: with no callback set, both buttons still dismiss the dialog but nothing is
         * reported.
         */
        public Builder setCallback(CallBack callback) {
            mCallback = callback;
            return this;
        }

        @OnClick({R.id.tv_yyb_agree, R.id.tv_yyb_close})
        public void onClick(View v) {
            // Any other id is ignored; both handled cases dismiss first and then notify.
            switch (v.getId()) {
                case R.id.tv_yyb_agree:
                    dialog.dismiss();
                    if (null != mCallback) {
                        mCallback.onAgree(true);
                    }
                    break;
                case R.id.tv_yyb_close:
                    dialog.dismiss();
                    if (null != mCallback) {
                        mCallback.onAgree(false);
                    }
                    break;
            }
        }

        private void setDesc() {
            String descStr = mContext.getString(R.string.protocol);
            //用SpannableStringBuilder设置内容，方便可以进行特定文字设置

            SpannableStringBuilder builder = new SpannableStringBuilder(descStr);
            // 每个《》包住的文字生成一个ClickSpan
            int startIndex = 0;
            // Example with the text 请阅读《用户协议》和《隐私政策》: the first pass finds 《 at 3 and 》 at 8 and
            // spans 3 to 9. The search resumes from 8, finds 《 at 10 and 》 at 15, and spans 10 to
            // 16. No 《 remains, so the loop ends.
            while (descStr.indexOf("《", startIndex) != -1) {
                int atIdx = descStr.indexOf("《", startIndex);
                // startIndex now holds the closing bracket, so the next search for 《 begins after
                // this title.
                startIndex = descStr.indexOf("》", atIdx);
                if (startIndex >= atIdx) {
                    Log.d("ClickSpan","《 = "+atIdx+" 》 = "+startIndex);
                    CustomClickableSpan clickableSpan = new CustomClickableSpan(atIdx);
                    // The end is startIndex + 1 because span ends are exclusive, which keeps 》
                    // inside the link. Each span records its 《 position so it can recover the
                    // title on click.
                    builder.setSpan(clickableSpan, atIdx, startIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());//重要，不可少，否则不起作用
            mTvDesc.setText(builder);
            mTvDesc.setLineSpacing(1.0f, 1.0f);
            // A transparent highlight stops the TextView from painting a colored background on a
            // link while it is pressed.
            mTvDesc.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        }

        /**
         * Link span for one 《…》 title: it stores only the index of its opening bracket and
         * re-reads the title from the TextView when tapped.
         */
        class CustomClickableSpan extends ClickableSpan {
            private int mAtIndex;

            public CustomClickableSpan(int atIndex) {
                mAtIndex = atIndex;
            }

            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    TextView tv = (TextView) widget;
                    // Reads the text shown at tap time, so the stored index matches only while the
                    // text set by setDesc is unchanged.
                    String content = tv.getText().toString();
                    int start = mAtIndex;
                    int endIdx = content.indexOf("》",start);

                    // The title is the text strictly between the brackets. With mAtIndex 3 and 》
                    // at 8, substring(4, 8) gives 用户协议 and opens the second protocol page. A title
                    // that matches none of the three does nothing.
                    if ("隐私政策".equals(content.substring(mAtIndex+1, endIdx))) {
                        WebViewActivity.start(mContext, Constants.WEB_PAGE_PROTOCOL_1, "隐私政策");
                    } else if ("用户协议".equals(content.substring(mAtIndex+1, endIdx))) {
                        WebViewActivity.start(mContext, Constants.WEB_PAGE_PROTOCOL_2, "用户协议");
                    } else if ("音色克隆协议".equals(content.substring(mAtIndex+1, endIdx))) {
                        WebViewActivity.start(mContext, Constants.WEB_PAGE_PROTOCOL_3, "音色克隆协议");

                    }
                }
            }

            /*TextPaint是一个描述字符的样式和颜色信息的类*/
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline first; the lines below then
                // override the color, shadow and underline.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_main));//修改文字颜色
                ds.clearShadowLayer();//去除阴影
                ds.setUnderlineText(false);//去掉下划线
            }

        }
    }
}
