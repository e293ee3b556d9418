/*
 * Base activity for paying through Alipay or WeChat and then polling until payment is confirmed.
 * The Alipay result comes back from a worker thread through mHandler, and the WeChat result
 * arrives as a MessageEvent in onMessage. Both success paths call startTime, which runs a
 * repeating timer that calls orderQuery until isPaySuccess becomes true. onDestroy cancels that
 * timer, and subclasses must implement onPaySuccess.
 */
package com.melterio.tone.clone.view.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.melterio.tone.clone.dto.AliPayResult;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.VipInfoBean;
import com.melterio.tone.clone.dto.WXPayResultBean;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePayActivity extends BaseActivity {

	/**
	 * Value of Message.what for Alipay results posted to mHandler; handleMessage matches on it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Polling timer and its task; both are null when no polling runs, and startTime checks this
	 * before creating new ones.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	protected IWXAPI mWxApi;
	/**
	 * Read by the timer task on each tick: while false the task calls orderQuery, and once true it
	 * cancels the timer and clears both timer fields.
	 */
	private boolean isPaySuccess = false;
	protected VipInfoBean vipInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the common request map and adds card_id and type, mapping 0 to "alipay" and any other
	 * value, e.g. 1, to "wechat".
	 */
	public void orderPay(int card_id, int type) {
		Map<String, Object> map = HttpsUtil.getCommonPostRequest();
		map.put("card_id", card_id);
		map.put("type", type == 0 ? "alipay" : "wechat");
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and not on the payment worker thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj is the result map that aliPay's worker thread got from payV2.
					AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
					/**
					 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
					String resultStatus = aliPayResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						startTime();//开启倒计时
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						ToastUtils.showCenterToast("支付失败");
						// Only the failure path closes the loading dialog; on success it stays up
						// while polling runs.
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
	 * Shows a loading dialog with no timeout, runs the blocking payV2 call on a new thread, and
	 * posts the result map to mHandler tagged SDK_PAY_FLAG.
	 */
	private void aliPay(final String orderInfo) {
		DialogHelper.showLoadingDialog("支付中", -1L);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(BasePayActivity.this);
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
	 * A null bean only shows the failure toast and returns before any dialog opens; otherwise it
	 * builds a PayReq from the bean and sends it, and the outcome arrives later in onMessage.
	 */
	private void wxPay(WXPayResultBean rb) {
		if (rb == null) {
			ToastUtils.showCenterToast("支付失败");
			return;
		}
		DialogHelper.showLoadingDialog("支付中", -1L);
		// A new IWXAPI is created on every call, using the app id from the bean.
		mWxApi = WXAPIFactory.createWXAPI(this, rb.getAppid());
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

	/**
	 * Acts only on WeChat pay result events: "0" starts polling, "-2" shows the cancel toast, and
	 * any other value shows the failure toast; both non-zero paths close the dialog.
	 */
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
	 * 开启倒计时
	 */
	private void startTime() {
		// Reset before each run so that a success left over from an earlier run does not stop the
		// new timer on its first tick.
		isPaySuccess = false;
		// Only one timer at a time: a call made while polling is already running only resets the
		// flag.
		if (timer == null || task == null) {
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					if (!isPaySuccess) {
						// 支付到账回调
						orderQuery();
					} else {
						if (timer != null)
							timer.cancel();
						timer = null;
						task = null;
					}
				}
			};
			// The first tick runs at once, then one every 1500 ms on the Timer's own background
			// thread.
			timer.schedule(task, 0, 1500);
		}
	}

	//支付完成 返回订单信息是否支付完成
	public void orderQuery() {

	}

	/**
	 * 支付完成
	 */
	public abstract void onPaySuccess();

	/**
	 * Cancels the polling timer so that no more ticks run after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}
}
