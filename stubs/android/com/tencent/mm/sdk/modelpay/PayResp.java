// Stand-in for the WeChat SDK: the reply to a pay request, carried to WXPayEntryActivity in the intent extras below.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	/** getType() of a pay reply. */
	public static final int TYPE_PAY = 5;
	/** Intent extras of a pay reply: errCode (int), prepayId and extData (String). */
	public static final String EXTRA_ERR_CODE = "wx_pay_err_code";
	public static final String EXTRA_PREPAY_ID = "wx_pay_prepay_id";
	public static final String EXTRA_EXT_DATA = "wx_pay_ext_data";

	public String prepayId;
	public String extData;

	@Override
	public int getType() {
		return TYPE_PAY;
	}
}
