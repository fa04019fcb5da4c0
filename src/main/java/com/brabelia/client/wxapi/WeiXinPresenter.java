/*
 * Runs WeChat login and payment from static methods, each first checking that WeChat is installed
 * and supports the SDK API. On failure it shows a toast and reports through the caller's listener.
 * Login then hands off to Umeng's OAuth flow and maps its three outcomes onto
 * ITPartyLoginListening. Payment copies WXpayReq fields into an SDK PayReq and sends it through
 * the application's shared WeChat API object. The pay listener is kept in a public static field.
 */
package com.brabelia.client.wxapi;

import android.app.Activity;
import android.content.Context;

import com.brabelia.client.base.BrabeLiaApplication;
import com.brabelia.client.bean.WXpayReq;
import com.brabelia.client.interfaces.ITPartyLoginListening;
import com.brabelia.client.utils.CommToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信操作类
 *
 */

public class WeiXinPresenter {

	/**
	 * The listener from the most recent pay call that passed both checks; each such call replaces
	 * it.
	 */
	public static PayListrner listrner;

	//登录
	public static void login(Activity context, SHARE_MEDIA share_media, ITPartyLoginListening listening) {
		// Only WEIXIN is checked for install and API support; other platforms go straight to
		// OAuth.
		switch (share_media) {
			case WEIXIN:
				if (!isWXAppInstalled()) {
					new CommToast(context, "没安装微信").showLoading();
					listening.onError("没安装微信");
					return;
				}
				if (!isNew()) {
					new CommToast(context, "微信版本过低").showLoading();
					listening.onError("微信版本过低");
					return;
				}
		}
		// Each Umeng outcome is forwarded once; errors pass on the throwable's message, and a
		// cancel sends a fixed message.
		UMShareAPI.get(context).doOauthVerify(context, share_media, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				listening.onComplete(map);
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				listening.onError(throwable.getMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				listening.onCancel("用户取消授权");
			}
		});
	}

	/**
	 * 支付调用回调
	 */
	public interface PayListrner {
		void onComplete(String result);

		void onError(String result);

		void onCancel(String result);
	}

	/**
	 * The listener may be null here, so each failure path checks it before reporting.
	 */
	public static void pay(Context context, WXpayReq wXpayReq, PayListrner listrner) {
		if (!isWXAppInstalled()) {
			new CommToast(context, "没安装微信").showLoading();
			if (listrner != null) {
				listrner.onError("没安装微信");
			}
			return;
		}
		if (!isNew()) {
			new CommToast(context, "微信版本过低").showLoading();
			if (listrner != null) {
				listrner.onError("微信版本过低");
			}
			return;
		}
		// Stored only after both checks pass, so a failed call leaves the previous listener in
		// place.
		WeiXinPresenter.listrner = listrner;
		PayReq payReq = new PayReq();
		payReq.appId = wXpayReq.getAppId();
		payReq.partnerId = wXpayReq.getPartnerId();
		payReq.prepayId = wXpayReq.getPrepayId();
		payReq.nonceStr = wXpayReq.getNonceStr();
		payReq.timeStamp = wXpayReq.getTimeStamp();
		payReq.packageValue = wXpayReq.getPackageValue();
		payReq.sign = wXpayReq.getSign();
		payReq.extData = wXpayReq.getExtData();
		// The result does not come back from sendReq; this method only dispatches the request.
		BrabeLiaApplication.getWechat().sendReq(payReq);
	}

	public static boolean isWXAppInstalled() {
		return BrabeLiaApplication.getWechat().isWXAppInstalled();
	}

	public static boolean isNew() {
		return BrabeLiaApplication.getWechat().isWXAppSupportAPI();
	}

	public static boolean isSupportPay() {
		// Compares the WeChat app's reported API level against a fixed threshold, separately from
		// isNew.
		return BrabeLiaApplication.getWechat().getWXAppSupportAPI() >= 570425345;
	}

}
