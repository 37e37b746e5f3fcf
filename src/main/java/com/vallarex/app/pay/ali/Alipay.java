package com.vallarex.app.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.vallarex.service.store.model.AdPayResult;
import com.vallarex.app.pay.JPay.PayCallback;
import com.vallarex.app.pay.alipay.AlipayResult;
import com.vallarex.nktt.wxapi.WXPay;

import java.util.Map;

public class Alipay {

	public static final int PAY_ERROR = 0x0001;
	public static final int PAY_NETWORK_ERROR = 0x0002;
	public static final int RESULT_ERROR = 0x0003;
	public static final int PAY_DEALING = 0x0004;
	public static final int PAY_PARAMETERS_ERROE = 0x0007;
	public static final int PAY_OTHER_ERROR = 0x0006;
	PayCallback mJPayListener;
	Activity mContext;
	private static Alipay mAliPay;
	private Alipay(Activity activity){
		this.mContext = activity;
	}

	public static Alipay getInstance(Activity activity){
		if(mAliPay == null){
			synchronized (WXPay.class) {
				if(mAliPay == null){
					mAliPay = new Alipay(activity);
				}
			}
		}
		return mAliPay;
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
			Log.e("aliPay call ", payResult.toString());
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if(mJPayListener!=null){
				if (payResult == null) {
					mJPayListener.onError(RESULT_ERROR,"结果解析错误");
				} else{
					if (TextUtils.equals(resultStatus, "9000")) {
						mJPayListener.onSuccess();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							mJPayListener.onError(PAY_DEALING,"正在处理结果中");
						} else if (TextUtils.equals(resultStatus, "6001")) {
							mJPayListener.onCancel();
						} else if (TextUtils.equals(resultStatus, "6002")) {
							mJPayListener.onError(PAY_NETWORK_ERROR,"网络连接出错");
						} else if (TextUtils.equals(resultStatus, "4000")) {
							mJPayListener.onError(PAY_ERROR,"订单支付失败");
						}  else{
							mJPayListener.onError(PAY_OTHER_ERROR,resultStatus);
						}
					}
				}
			}
		};
	};
	public void startAliPay(final AdPayResult result, PayCallback jPayListener) {
		this.mJPayListener = jPayListener;
		new Thread(new Runnable() {

			public void run() {
				com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(mContext);
				Map<String, String> map = alipay.payV2(result.getOrderStr(), true);
				Message msg = new Message();
				msg.obj = map;
				mHandler.sendMessage(msg);
			}
		}).start();

	}
}
