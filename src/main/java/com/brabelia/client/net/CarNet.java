/*
 * Turns account, order, balance, merchant and WeChat-binding calls into network requests, one
 * method per endpoint. Every method builds a new RequestConfig from the stored context, sets its
 * url from URLConstant (getWxInfo builds a query-string URL instead), puts named parameters and
 * passes the config to the inherited request(). The listener, and the optional TpisViewConfig,
 * given to the constructor go to NetWork. Because IResponseListener gets the RequestConfig back,
 * one listener serving several calls can tell them apart by url. Most parameters are strings sent
 * as given; the picture uploads wrap a path in FileBinary, and subscribe adds an MD5 signature.
 */
package com.brabelia.client.net;

import android.content.Context;

import com.brabelia.client.bean.MerchantInfo;
import com.brabelia.client.interfaces.IResponseListener;
import com.yolanda.nohttp.FileBinary;

import java.io.File;

public class CarNet extends NetWork {

    /**
     * Used only to build each RequestConfig; the same context is also handed to NetWork.
     */
    private Context mContext;



    public CarNet(Context context, IResponseListener responseListener) {
        super(context, responseListener);
        this.mContext = context;
    }

    /**
     * Like the two-argument constructor, but it also forwards a TpisViewConfig to NetWork.
     */
    public CarNet(Context context, IResponseListener iResponseListener, TpisViewConfig responseConfig) {
        super(context, iResponseListener, responseConfig);
        this.mContext = context;
    }

    /**
     * Sends the account name and password as given; this method adds no signature.
     */
    public void login(String txtAccountName, String txtPassword) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.SPREADLOGON;
        requestConfig.params.put("txtAccountName", txtAccountName);
        requestConfig.params.put("txtPassword", txtPassword);
        request(requestConfig);
    }

    /**
     * Two-argument overload: it posts only the account name and password to RESTOREPASSWORD. The
     * five-argument overload below sends txtVerifyCode, txtVerifyCodeID and txtIDNOLastFourNumber
     * to the same URL.
     */
    public void RestorePassword(String txtAccountName,String txtPassword) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.RESTOREPASSWORD;
        requestConfig.params.put("txtAccountName", txtAccountName);
        requestConfig.params.put("txtPassword", txtPassword);
        request(requestConfig);
    }

    /**
     * Requests ORDERDETAILS for one txtOrderID, sending the AccountKey beside it as the other
     * account calls in this class do.
     */
    public void OrderDetails(String AccountKey,String txtOrderID) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.ORDERDETAILS;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("txtOrderID", txtOrderID);
        request(requestConfig);
    }



    //我的余额
    public void MyBalance(String AccountKey) {
        // Only the AccountKey is sent; the balance is identified by it alone.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MYBALANCE;
        requestConfig.params.put("AccountKey", AccountKey);
        request(requestConfig);
    }

    /**
     * Takes no arguments and puts no parameters. Register, the five-argument RestorePassword and
     * UnbindWeiXin each send a txtVerifyCode and txtVerifyCodeID.
     */
    public void authCode() {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.GETVERIFYCODE;
        request(requestConfig);
    }

    /**
     * Puts all seven arguments under keys of the same names; none is checked or trimmed before it
     * is put.
     */
    public void register(String txtAccountName,String txtPassword,String txtFullName,String txtVerifyCode,String txtVerifyCodeID, String txtIDNOLastFourNumber,String txtReferrer) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.REGISTER;
        requestConfig.params.put("txtAccountName", txtAccountName);
        requestConfig.params.put("txtPassword", txtPassword);
        requestConfig.params.put("txtFullName", txtFullName);
        requestConfig.params.put("txtVerifyCode", txtVerifyCode);
        requestConfig.params.put("txtVerifyCodeID", txtVerifyCodeID);
        requestConfig.params.put("txtIDNOLastFourNumber", txtIDNOLastFourNumber);
        requestConfig.params.put("txtReferrer", txtReferrer);
        request(requestConfig);
    }

    //设置新密码
    public void RestorePassword(String txtAccountName, String txtPassword,String txtVerifyCode, String txtVerifyCodeID,String txtIDNOLastFourNumber) {
        // Same URL as the two-argument overload above, with three more keys, so callers choose the
        // variant by how many values they have.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.RESTOREPASSWORD;
        requestConfig.params.put("txtAccountName", txtAccountName);
        requestConfig.params.put("txtPassword", txtPassword);
        requestConfig.params.put("txtVerifyCode", txtVerifyCode);
        requestConfig.params.put("txtVerifyCodeID", txtVerifyCodeID);
        requestConfig.params.put("txtIDNOLastFourNumber", txtIDNOLastFourNumber);
        request(requestConfig);
    }

    //我的商家
    public void MyMerchants(String AccountKey,String PageIndex,String PageSize) {
        // PageIndex and PageSize are strings sent unchanged, so the caller formats them, e.g. "1"
        // and "20". MyBalanceFlow, OrdersList and MessagesList take the same three arguments in
        // the same order.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MYMERCHANTS;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("PageIndex", PageIndex);
        requestConfig.params.put("PageSize", PageSize);
        request(requestConfig);
    }



    //余额流水
    public void MyBalanceFlow(String AccountKey,String PageIndex,String PageSize) {
        // Same AccountKey, PageIndex, PageSize shape as MyMerchants, aimed at MYBALANCEFLOW.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MYBALANCEFLOW;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("PageIndex", PageIndex);
        requestConfig.params.put("PageSize", PageSize);
        request(requestConfig);
    }


    /**
     * Same paging shape as MyMerchants, aimed at ORDERSLIST.
     */
    public void OrdersList(String AccountKey,String PageIndex,String PageSize) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.ORDERSLIST;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("PageIndex", PageIndex);
        requestConfig.params.put("PageSize", PageSize);
        request(requestConfig);
    }
    //消息列表
    public void MessagesList(String AccountKey,String PageIndex,String PageSize) {
        // This call is keyed by AccountKey on MESSAGES_LIST, whereas MeassgeNetWork.Messages pages
        // the MESSAGES URL by txtAccountName.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MESSAGES_LIST;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("PageIndex", PageIndex);
        requestConfig.params.put("PageSize", PageSize);
        request(requestConfig);
    }

    //微信账号认证-帐户绑定
    public void BindWeiXin(String AccountKey,String txtWeiXin) {
        // Binding sends only AccountKey and the WeChat ID. UnbindWeiXin below also needs a
        // verification code, its ID and txtIDNOLastFourNumber.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.BINDWEIXIN;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("txtWeiXin", txtWeiXin);
        request(requestConfig);
    }

    //微信账号认证-取消绑定
    public void UnbindWeiXin(String AccountKey,String txtWeiXin,String txtVerifyCodeID,String txtVerifyCode, String txtIDNOLastFourNumber) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.UNBINDWEIXIN;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("txtWeiXin", txtWeiXin);
        requestConfig.params.put("txtVerifyCodeID",txtVerifyCodeID);
        requestConfig.params.put("txtVerifyCode", txtVerifyCode);
        requestConfig.params.put("txtIDNOLastFourNumber", txtIDNOLastFourNumber);
        request(requestConfig);
    }

    //微信订阅接口
    public void subscribe(String unionid){
        // Sends the unionid with a signature and no AccountKey.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.SUBSCRIBE;
        requestConfig.params.put("unionid", unionid);
        // md5Hash runs before its result is put, so the signature covers only unionid, not itself.
        // Any parameter signed together with it must be put before this line; one put after would
        // go out unsigned.
        requestConfig.params.put("signature", SignatureTools.md5Hash(requestConfig.params));
        request(requestConfig);
    }


    //修改个人资料
    public void UpdateWeiXinInfo(String AccountKey,String txtWeiXinInfo,String TxtWeiXinPicUrl){
        // Key names are sent exactly as written, including the capital T in TxtWeiXinPicUrl.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.UpdateWeiXinInfo;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("txtWeiXinInfo", txtWeiXinInfo);
        requestConfig.params.put("TxtWeiXinPicUrl", TxtWeiXinPicUrl);
        request(requestConfig);
    }

    /**
     * Holds the last user-info URL built by getWxInfo, and is empty until the first call. It is
     * static, so every CarNet instance shares and overwrites it. It is public, so a listener can
     * compare an incoming RequestConfig's url with it.
     */
    public static String GETWXINFO = "";


    public void getWxInfo(String access_token, String openid) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        // Both values travel in the query string and params stays empty. For example, token T and
        // openid O give WXAPI + "sns/userinfo?access_token=T&openid=O&lang=zh_CN".
        CarNet.GETWXINFO = URLConstant.WXAPI + "sns/userinfo?" + "access_token=" + access_token + "&openid=" + openid + "&lang=zh_CN";
        requestConfig.url = CarNet.GETWXINFO;
        request(requestConfig);

    }



    //MainPic
    public void MainPic(String AccountKey,String MainPic){
        // The path is wrapped in new File(path) inside a FileBinary, so this parameter goes as a
        // file beside the AccountKey text field. This method does not open or check the file.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MAINPIC;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("MainPic", new FileBinary(new File(MainPic)));
        request(requestConfig);
    }

    //BusinessLicense
    public void BusinessLicense(String AccountKey,String MainPic){
        // Same upload shape as MainPic. The path argument keeps the name MainPic, but the file is
        // put under the key BusinessLicense.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.BUSINESSLICENSE;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("BusinessLicense", new FileBinary(new File(MainPic)));
        request(requestConfig);
    }

    //QualificationPic
    public void QualificationPic(String AccountKey,String MainPic){
        // Same upload shape as MainPic, with the file put under the key QualificationPic.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.QUALIFICATIONPIC;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("QualificationPic", new FileBinary(new File(MainPic)));
        request(requestConfig);
    }



    //商家详细信息-App专用
    public void DetailsApp(String AccountKey,String txtAccountName){
        // Sends AccountKey and txtAccountName together; GetMerchantsID below takes only a merchant
        // account name and no key.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.DETAILSAPP;
        requestConfig.params.put("AccountKey", AccountKey);
        requestConfig.params.put("txtAccountName", txtAccountName);
        request(requestConfig);
    }

    //GetMerchantsID
    public void GetMerchantsID(String txtMerchantsAccountName){
        // Same request as ClientNetWork.GetMerchantsID: one txtMerchantsAccountName sent to
        // GETMERCHANTSID.
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.GETMERCHANTSID;
        requestConfig.params.put("txtMerchantsAccountName", txtMerchantsAccountName);
        request(requestConfig);
    }

    /**
     * Copies nineteen MerchantInfo getters, AccountKey included, into parameters of matching names
     * and sends them in one unsigned request. Picture fields are put as whatever the getters
     * return, with no FileBinary wrapping here.
     */
    public void EditApp(MerchantInfo merchantInfo){
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.EDITAPP;

        requestConfig.params.put("txtAccountName", merchantInfo.getTxtAccountName());
        requestConfig.params.put("txtFullName", merchantInfo.getTxtFullName());
        requestConfig.params.put("txtBusinessType", merchantInfo.getTxtBusinessType());
        requestConfig.params.put("txtBusinessLicense", merchantInfo.getTxtBusinessLicense());
        requestConfig.params.put("txtAddress", merchantInfo.getTxtAddress());
        requestConfig.params.put("txtMainPic", merchantInfo.getTxtMainPic());
        requestConfig.params.put("txtQualificationPic1", merchantInfo.getTxtQualificationPic1());
        requestConfig.params.put("txtQualificationPic2", merchantInfo.getTxtQualificationPic2());
        requestConfig.params.put("txtQualificationPic3", merchantInfo.getTxtQualificationPic3());
        requestConfig.params.put("txtQualificationPic4", merchantInfo.getTxtQualificationPic4());
        requestConfig.params.put("txtQualificationPic5", merchantInfo.getTxtQualificationPic5());
        requestConfig.params.put("txtInfoPic1", merchantInfo.getTxtInfoPic1());
        requestConfig.params.put("txtInfoPic2", merchantInfo.getTxtInfoPic2());
        requestConfig.params.put("txtInfoPic3", merchantInfo.getTxtInfoPic3());
        requestConfig.params.put("txtInfoPic4", merchantInfo.getTxtInfoPic4());
        requestConfig.params.put("txtLongitude", merchantInfo.getTxtLongitude());
        requestConfig.params.put("txtLatitude", merchantInfo.getTxtLatitude());
        requestConfig.params.put("txtContactMobileNO", merchantInfo.getTxtContactMobileNO());
        // Here the AccountKey comes from the MerchantInfo rather than from a separate argument.
        requestConfig.params.put("AccountKey", merchantInfo.getAccountKey());



        request(requestConfig);
    }

}
