package com.vallarex.app.pay;

import android.app.Activity;

import com.vallarex.service.store.model.AdPayResult;

public class IPayLogic {

	private static IPayLogic mIPayLogic = null;
	private Activity mContext;
	private IPayLogic(Activity context){
		this.mContext = context;
	}
	
	public static IPayLogic getIntance(Activity context){
		if(mIPayLogic == null){
			synchronized (IPayLogic.class) {
				if(mIPayLogic == null){
					mIPayLogic = new IPayLogic(context);
				}
			}
		}
		return mIPayLogic;
	}

	/**
	 * 调起支付宝支付
	 * @param payResult
	 * @param mJPayListener
	 */
	public void startAliPay(AdPayResult payResult, JPay.PayCallback mJPayListener){
		JPay.getInstance(mContext).pay(JPay.PayMode.ALIPAY, payResult, mJPayListener);
	}

	/**
	 * 调起微信支付
	 * @param payResult
	 * @param mJPayListener
	 */
	public void startWXPay(AdPayResult payResult, JPay.PayCallback mJPayListener){
		JPay.getInstance(mContext).payWechat(payResult, mJPayListener);
	}

}
