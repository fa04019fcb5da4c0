/*
 * Holds the server base address, the image prefix, the WeChat API address and every API endpoint
 * as static strings. init reads base_url and wx_api_url from string resources and builds each
 * endpoint as base_url plus "api/" plus the method name. It must run before any endpoint is used:
 * until then the endpoints are null and the addresses are empty.
 */
package com.brabelia.client.net;

import android.content.Context;

import com.brabelia.client.R;

/**
 * 接口地址,服务器地址取自字符串资源base_url
 */
public class URLConstant {

	public static String URL = "";// 服务器地址
	public static String URLIMG = "";// 图片地址前缀
	public static String WXAPI = "";// 微信接口地址

	/**
	 * These are plain mutable statics; calling init again with another context rebuilds all of
	 * them from that context's resources.
	 */
	public static String GETVERIFYCODE, REGISTER, SPREADLOGON, RESTOREPASSWORD, MYBALANCE, MYBALANCEFLOW,
			BANNER, TYPES, PLAYMERCHANTS, RECOMMENDMERCHANTS, SEARCHMERCHANTS, DETAILSMERCHANTS,
			MERCHANTSACTIVITY, GETMERCHANTSID, MERCHANTSACTIVITYCREATEPAY, GETPARAM, MERCHANTSPAY,
			MERCHANTSACTIVITYPAY, MERCHANTSACTIVITYPAYPOSTBACK, ORDERSLIST, ORDERDETAILS, ORDERREVIEW,
			WITHDRAWALS, CASH, SUBSCRIBE, BINDWEIXIN, UNBINDWEIXIN, UpdateWeiXinInfo, MYMERCHANTS,
			MESSAGES_LIST, MESSAGES, DETAILSAPP, EDITAPP, MAINPIC, BUSINESSLICENSE, QUALIFICATIONPIC,
			VERSION_UPDATE;

	public static void init(Context context) {
		URL = context.getString(R.string.base_url);
		// Images are served from the same base address as the API.
		URLIMG = URL;
		WXAPI = context.getString(R.string.wx_api_url);
		// Joined by plain concatenation, so base_url needs its trailing slash: a base of "X/"
		// gives "X/api/Register".
		String api = URL + "api/";
		GETVERIFYCODE = api + "GetVerifyCode";
		REGISTER = api + "Register";
		SPREADLOGON = api + "SpreadLogon";
		RESTOREPASSWORD = api + "RestorePassword";
		MYBALANCE = api + "MyBalance";
		MYBALANCEFLOW = api + "MyBalanceFlow";
		BANNER = api + "Banner";
		TYPES = api + "Types";
		PLAYMERCHANTS = api + "PlayMerchants";
		RECOMMENDMERCHANTS = api + "RecommendMerchants";
		SEARCHMERCHANTS = api + "SearchMerchants";
		DETAILSMERCHANTS = api + "DetailsMerchants";
		MERCHANTSACTIVITY = api + "MerchantsActivity";
		GETMERCHANTSID = api + "GetMerchantsID";
		MERCHANTSACTIVITYCREATEPAY = api + "MerchantsActivityCreatePay";
		GETPARAM = api + "GetParam";
		MERCHANTSPAY = api + "MerchantsPay";
		MERCHANTSACTIVITYPAY = api + "MerchantsActivityPay";
		MERCHANTSACTIVITYPAYPOSTBACK = api + "MerchantsActivityPayPostBack";
		ORDERSLIST = api + "OrdersList";
		ORDERDETAILS = api + "OrderDetails";
		ORDERREVIEW = api + "OrderReview";
		WITHDRAWALS = api + "Withdrawals";
		CASH = api + "Cash";
		SUBSCRIBE = api + "Subscribe";
		BINDWEIXIN = api + "BindWeiXin";
		UNBINDWEIXIN = api + "UnbindWeiXin";
		UpdateWeiXinInfo = api + "UpdateWeiXinInfo";
		MYMERCHANTS = api + "MyMerchants";
		MESSAGES_LIST = api + "MessagesList";
		MESSAGES = api + "Messages";
		DETAILSAPP = api + "DetailsApp";
		EDITAPP = api + "EditApp";
		MAINPIC = api + "MainPic";
		BUSINESSLICENSE = api + "BusinessLicense";
		QUALIFICATIONPIC = api + "QualificationPic";
		VERSION_UPDATE = api + "VersionUpdate";
	}
}
