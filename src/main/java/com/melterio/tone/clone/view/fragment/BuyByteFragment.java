/*
 * Fragment where the user picks a character package and pays for it with Alipay or WeChat.
 * initView creates a ChargePresenter and requests the package list and intro text, and the
 * presenter answers through IChargeView callbacks, of which only the rule list, order and intro
 * ones do work here. Pressing pay sends the selected package id and payType to the presenter, and
 * createOrderSuccess routes the order to aliPay or wxPay. Alipay results return through mHandler
 * and WeChat results through onMessage; success on either path calls startTime.
 */
package com.melterio.tone.clone.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.ObjUtil;

import com.alipay.sdk.app.PayTask;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.ChargeRuleListAdapter;
import com.melterio.tone.clone.dto.AliPayResult;
import com.melterio.tone.clone.dto.ChargeBean;
import com.melterio.tone.clone.dto.ChargeRecordBean;
import com.melterio.tone.clone.dto.CoinBean;
import com.melterio.tone.clone.dto.ConsumeRecordBean;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.WXPayResultBean;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.ChargePresenter;
import com.melterio.tone.clone.view.base.BaseFragment;
import com.melterio.tone.clone.view.iview.IChargeView;
import com.melterio.tone.clone.view.widgets.dialog.ChargeRuleDialog;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BuyByteFragment extends BaseFragment implements IChargeView {

    private ChargePresenter mPresenter;
    private ChargeRuleListAdapter mAdapter;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.tv_bytes)
    TextView mTvByte;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_pay)
    TextView mTvPlay;
    @BindView(R.id.iv_check_wx)
    ImageView mIvWx;
    @BindView(R.id.iv_check_ali)
    ImageView mIvAli;
    /**
     * Intro text saved by getChargeIntroSuccess; tv_rule shows it directly when it is non-empty
     * and fetches it again only when it is empty.
     */
    private String mChargeIntro;
    private String payType = "10";//支付方式 10=支付宝, 20=微信
    /**
     * Flipped by each tap on iv_check; it sets the check icon and whether the pay button is
     * enabled.
     */
    private boolean isChecked = false;
    /**
     * Value of Message.what for Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    protected IWXAPI mWxApi;
    private Timer timer = null;
    private TimerTask task = null;

    private int is_pay = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_byte;
    }

    private void initView() {
        mPresenter = new ChargePresenter(this);
        mPresenter.getChargeList();
        // false fetches the intro without opening the dialog; getChargeIntroSuccess shows the
        // dialog only when this flag is true.
        mPresenter.getCommonIntro(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ChargeRuleListAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // A tap only marks the row as selected in the adapter; getSelectId reads that choice when
        // pay is pressed.
        mAdapter.setOnItemClickListener((adapter, view, position) -> mAdapter.setSelect(position));
    }

    /**
     * Fills the header from the stored LoginBean: avatar via Glide, nickname, "ID:" plus id, and
     * the coin balance followed by 字符, e.g. coin 500 shows "500字符".
     */
    private void loadData() {
        LoginBean userBean = ConfigStorage.getInstance().getUserBean();
        Glide.with(this).load(userBean.avatar).into(mIvAvatar);
        mTvName.setText(userBean.user_nickname);
        mTvId.setText("ID:" + userBean.id);
        mTvByte.setText(userBean.coin + "字符");
    }

    @Override
    public void getChargeRuleFail(String error) {

    }

    @Override
    public void getChargeRuleSuccess(List<CoinBean> coinBeans) {
        // Preselects the first package so a non-empty list starts with a choice; an empty or null
        // list goes to the adapter unchanged.
        if (ObjUtil.isNotEmpty(coinBeans)) {
            coinBeans.get(0).isSelect = true;
        }
        mAdapter.setNewData(coinBeans);
    }

    @Override
    public void createOrderFail(String error) {

    }

    @Override
    public void createOrderSuccess(String type, ChargeBean chargeBean) {
        // Routes by type: "10" passes chargeBean.orderstr to aliPay, "20" goes to wxPay, and any
        // other value is ignored.
        if (ObjUtil.equal("10", type)) {
            aliPay(chargeBean.orderstr);
        } else if (ObjUtil.equal("20", type)) {
            wxPay(null);
        }
    }

    @Override
    public void getChargeRecordFail(String error) {

    }

    @Override
    public void getChargeRecordSuccess(List<ChargeRecordBean> chargeRecordBeans) {

    }

    @Override
    public void getConsumeRecordFail(String error) {

    }

    @Override
    public void getConsumeRecordSuccess(List<ConsumeRecordBean> consumeRecordBeans) {

    }

    @Override
    public void getChargeIntroSuccess(String intro, boolean isShow) {
        mChargeIntro = intro;
        if (isShow) {
            new ChargeRuleDialog.Builder(getActivity())
                    .setContent(mChargeIntro)
                    .show();
        }
    }

    @OnClick({R.id.iv_check, R.id.tv_pay, R.id.tv_rule, R.id.ll_wx, R.id.ll_ali})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_check:
                // Each tap flips the check icon and enables pay only while the box is checked.
                isChecked = !isChecked;
                mIvCheck.setImageResource(isChecked ? R.mipmap.ic_check_3 : R.mipmap.ic_uncheck_3);
                mTvPlay.setEnabled(isChecked);
                break;
            case R.id.tv_pay:
                int selectId = mAdapter.getSelectId();
                // A selected id of 0 counts as no package chosen: the toast asks the user to pick
                // one and no order is created.
                if (selectId == 0) {
                    ToastUtils.showCenterToast("请先选择要购买的字符数");
                    return;
                }
                mPresenter.charge(selectId, payType, "xx");
                break;
            case R.id.tv_rule:
                if (ObjUtil.isNotEmpty(mChargeIntro)) {
                    new ChargeRuleDialog.Builder(getActivity())
                            .setContent(mChargeIntro)
                            .show();
                } else
                    mPresenter.getCommonIntro(true);
                break;
            case R.id.ll_wx:
                // Choosing WeChat or Alipay sets the payType code for the next charge and swaps
                // the two selection icons.
                payType = "20";
                mIvAli.setImageResource(R.mipmap.ic_pay_uncheck);
                mIvWx.setImageResource(R.mipmap.ic_pay_checked);
                break;
            case R.id.ll_ali:
                payType = "10";
                mIvAli.setImageResource(R.mipmap.ic_pay_checked);
                mIvWx.setImageResource(R.mipmap.ic_pay_uncheck);
                break;
            default:
                break;
        }
    }

    /**
     * Created on the thread that builds the fragment, so the payV2 result map is handled there; a
     * "9000" status calls startTime, and any other status closes the dialog with a failure toast.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startTime();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showCenterToast("支付失败");
                        DialogHelper.hideDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens the loading dialog, runs the blocking payV2 call on a new thread with the host
     * activity, and posts the result map back to mHandler.
     */
    private void aliPay(final String orderInfo) {
        DialogHelper.showLoadingDialog("支付中", -1L);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyByteFragment.this.getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A null bean ends with a failure toast before any dialog opens; otherwise it fills a PayReq
     * from the bean and sends it through an IWXAPI made for the bean's app id, and the result
     * arrives later in onMessage.
     */
    private void wxPay(WXPayResultBean rb) {
        if (rb == null) {
            ToastUtils.showCenterToast("支付失败");
            return;
        }
        DialogHelper.showLoadingDialog("支付中", -1L);
        mWxApi = WXAPIFactory.createWXAPI(getActivity(), rb.getAppid());
        PayReq request = new PayReq();
        request.appId = rb.getAppid();
        request.partnerId = rb.getPartnerid();
        request.prepayId = rb.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = rb.getNoncestr();
        // Timestamp in whole seconds, e.g. 1234567 ms becomes "1234".
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.sign = "MD5";
        mWxApi.sendReq(request);
    }

    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        // 264: 微信支付结果
        if (messageEvent.getType() == MessageType.TYPE_ON_WXPAY_RESULT) {
            if ("0".equals(messageEvent.getMsg())) {
                startTime();
            } else {
                if ("-2".equals(messageEvent.getMsg())) {
                    ToastUtils.showCenterToast("支付取消");
                    DialogHelper.hideDialog();
                } else {
                    ToastUtils.showCenterToast("支付失败");
                    DialogHelper.hideDialog();
                }
            }
        }
    }

    /**
     * 提示支付成功
     */
    private void startTime() {
        // Shows the success toast only; this class does no server polling.
        ToastUtils.showCenterToast("支付成功");
    }
}
