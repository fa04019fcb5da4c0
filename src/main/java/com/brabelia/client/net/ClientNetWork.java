/*
 * Builds the requests for merchant browsing, activity payment, review and withdrawal calls, one
 * method per endpoint. Each method creates a new RequestConfig from the stored context, sets a
 * URLConstant url, puts string parameters and passes the config to the inherited request(). Four
 * calls append an MD5 signature computed over the parameters already put: getParam, the
 * two-argument MerchantsActivityPay, cash and MerchantsPay. Of these, cash also raises the request
 * timeout.
 */
package com.brabelia.client.net;

import android.content.Context;

import com.brabelia.client.interfaces.IResponseListener;

public class ClientNetWork extends NetWork {

    /**
     * Used only to build each RequestConfig.
     */
    private Context mContext;

    public ClientNetWork(Context context, IResponseListener responseListener) {
        super(context, responseListener);
        this.mContext = context;
    }

    /**
     * Like the two-argument constructor, but it also forwards a TpisViewConfig to NetWork.
     */
    public ClientNetWork(Context context, IResponseListener iResponseListener, TpisViewConfig responseConfig) {
        super(context, iResponseListener, responseConfig);
        this.mContext = context;
    }

    /**
     * 获取Banner栏
     */
    public void Banner() {
        // Puts no parameters, as Types does.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.BANNER;
        request(requestConfig);
    }

    //接口	获取商家
    public void PlayMerchants(String number) {
        // The argument named number is sent as a string under RequestNumber.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.PLAYMERCHANTS;
        requestConfig.params.put("RequestNumber", number);
        request(requestConfig);
    }


    //获取商家

    /***
     *  @param page 页码
     * @param limit 页码长度
     * */
    public void RecommendMerchants(String page, String limit, String Longitude, String Latitude) {
        // Location strings go beside paging: page and limit become PageIndex and PageSize, e.g.
        // "1" and "10".
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.RECOMMENDMERCHANTS;
        requestConfig.params.put("Longitude", Longitude);
        requestConfig.params.put("Latitude", Latitude);
        requestConfig.params.put("PageIndex", page);
        requestConfig.params.put("PageSize", limit);
        request(requestConfig);
    }

    /**
     * 获取商家ID
     */
    public void GetMerchantsID(String txtMerchantsAccountName) {
        // Identical to CarNet.GetMerchantsID.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.GETMERCHANTSID;
        requestConfig.params.put("txtMerchantsAccountName", txtMerchantsAccountName);
        request(requestConfig);
    }




    //商家详情及所有明星
    public void DetailsMerchants(String number,String Longitude, String Latitude) {
        // Here number is the merchant ID, sent as MerchantsID together with the caller's longitude
        // and latitude strings.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.DETAILSMERCHANTS;
        requestConfig.params.put("MerchantsID", number);
        requestConfig.params.put("Longitude", Longitude);
        requestConfig.params.put("Latitude", Latitude);
        request(requestConfig);
    }





    //获取商家活动列表
    public void MerchantsActivity(String number,String PageIndex,String PageSize) {
        // The number argument again goes under MerchantsID, followed by the paging strings.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MERCHANTSACTIVITY;
        requestConfig.params.put("MerchantsID", number);
        requestConfig.params.put("PageIndex", PageIndex);
        requestConfig.params.put("PageSize", PageSize);
        request(requestConfig);
    }

    //商家活动参加支付
    public void MerchantsActivityPay(String ActivityID,String AccountKey,String Cost,String FixCost) {
        // Four-argument overload: it posts ActivityID, AccountKey, Cost and FixCost to
        // MERCHANTSACTIVITYCREATEPAY with no signature. The two-argument overload below targets
        // MERCHANTSACTIVITYPAY and is signed.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MERCHANTSACTIVITYCREATEPAY;
        requestConfig.params.put("ActivityID", ActivityID);
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("Cost", Cost);
        requestConfig.params.put("FixCost", FixCost);
        request(requestConfig);
    }

    //	获取微信支付参数
    public void getParam(String txtOrderID,String ActivityID,String AccountKey, String Amount,String txtWeiXinPayNo,String txtOrderTitle) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.GETPARAM;
        requestConfig.params.put("txtOrderID", txtOrderID);
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("Amount", Amount);
        requestConfig.params.put("txtWeiXinPayNo", txtWeiXinPayNo);
        requestConfig.params.put("txtOrderTitle", txtOrderTitle);
        // The signature is computed over the five parameters put above and must stay after them. A
        // parameter put after this point would not be covered, and the signature never hashes
        // itself.
        requestConfig.params.put("signature", SignatureTools.md5Hash(requestConfig.params));
        request(requestConfig);
    }


    //SearchMerchants搜索商家
    public void SearchMerchants(String SerachType, String SerachWords, String Longitude, String Latitude,String PageSize, String PageIndex) {
        // Argument order is PageSize before PageIndex, the reverse of RecommendMerchants' page,
        // limit order. SerachType and SerachWords are sent spelled as written.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.SEARCHMERCHANTS;
        requestConfig.params.put("SerachType", SerachType);
        requestConfig.params.put("SerachWords", SerachWords);
        requestConfig.params.put("Longitude", Longitude);
        requestConfig.params.put("Latitude", Latitude);
        requestConfig.params.put("PageIndex", PageIndex);
        requestConfig.params.put("PageSize", PageSize);
        request(requestConfig);
    }

    //服务类型
    public void Types() {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.TYPES;
        request(requestConfig);
    }

    //MerchantsActivityPayPostBack
    public void MerchantsActivityPayPostBack(String WeiXinPayNo) {
        // Sends only WeiXinPayNo, unsigned and without an AccountKey.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MERCHANTSACTIVITYPAYPOSTBACK;
        requestConfig.params.put("WeiXinPayNo", WeiXinPayNo);
        request(requestConfig);
    }

    //MerchantsActivityPay
    public void MerchantsActivityPay(String AccountKey, String OrderID) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MERCHANTSACTIVITYPAY;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("OrderID", OrderID);
        // Signs AccountKey and OrderID, which are both already in the map when md5Hash runs.
        requestConfig.params.put("signature", SignatureTools.md5Hash(requestConfig.params));
        request(requestConfig);
    }

    //	评价商家
    public void orderReview(String txtOrderID, String AccountKey, String txtReview) {
        // Sends the review text as given, with the order ID and AccountKey.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.ORDERREVIEW;
        requestConfig.params.put("txtOrderID", txtOrderID);
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("txtReview", txtReview);
        request(requestConfig);
    }

    // 提现
    public void Withdrawals(String AccountKey, String txtCost) {
        // txtCost is a string, so the caller formats the amount. Unlike cash below, this call is
        // unsigned and carries an AccountKey.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.WITHDRAWALS;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("txtCost", txtCost);
        request(requestConfig);
    }


    //提现申请及入账确认
    public void cash(String txtCost, String txtWeiXin, String txtWeiXinPayNo) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        // Set to 60 * 1000 = 60000 for this config only; no other method in this class changes
        // requestTimeout.
        requestConfig.requestTimeout = 60 * 1000;
        requestConfig.url = URLConstant.CASH;
        requestConfig.params.put("txtCost", txtCost);
        requestConfig.params.put("txtWeiXin", txtWeiXin);
        requestConfig.params.put("txtWeiXinPayNo", txtWeiXinPayNo);
        // The signature covers txtCost, txtWeiXin and txtWeiXinPayNo; no AccountKey is sent.
        requestConfig.params.put("signature", SignatureTools.md5Hash(requestConfig.params));
        request(requestConfig);
    }

    //商家签名
    public void MerchantsPay(String AccountKey, String txtOrderID) {
        // The txtOrderID argument is sent under the key OrderID, then signed together with
        // AccountKey.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MERCHANTSPAY;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("OrderID", txtOrderID);
        requestConfig.params.put("signature", SignatureTools.md5Hash(requestConfig.params));
        request(requestConfig);
    }

}
