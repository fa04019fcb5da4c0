// Stand-in for the WeChat SDK: an installed WeChat that answers every pay request "not paid" (user cancelled).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI(context);
	}

	private static class WXAPI implements IWXAPI {

		private final Context context;

		WXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 570425345;
		}

		/** A pay request is answered by starting the app's wxapi.WXPayEntryActivity with an unpaid reply. */
		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq))
				return false;
			PayReq pay = (PayReq) req;
			String pkg = context.getPackageName();
			Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(PayResp.EXTRA_ERR_CODE, -2)
					.putExtra(PayResp.EXTRA_PREPAY_ID, pay.prepayId)
					.putExtra(PayResp.EXTRA_EXT_DATA, pay.extData);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(PayResp.EXTRA_ERR_CODE))
				return false;
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(PayResp.EXTRA_ERR_CODE, -2);
			resp.prepayId = intent.getStringExtra(PayResp.EXTRA_PREPAY_ID);
			resp.extData = intent.getStringExtra(PayResp.EXTRA_EXT_DATA);
			handler.onResp(resp);
			return true;
		}
	}
}
