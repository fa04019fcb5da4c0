/*
 * Shows the account balance and manages the link between the app account and a WeChat account.
 * Binding runs as a chain of requests. WeChat login gives a unionid, which goes to a subscribe
 * check. That check returns an openid, which is sent to the bind call. After the bind, profile
 * data is fetched, saved locally and pushed to the server. Unbinding first requests a verify code,
 * then sends the code, its id and the last four ID-card digits. Every result comes back through
 * response(), which branches on the request URL and updates the shared fields, the stored UserInfo
 * and the views.
 */
package com.brabelia.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.UserInfo;
import com.brabelia.client.customview.LoadingDialog;
import com.brabelia.client.interfaces.ITPartyLoginListening;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.TpisViewConfig;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.MyDialog;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;
import com.brabelia.client.wxapi.WeiXinPresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;

public class BalanceActivity extends BaseActivity {
    private BalanceActivity mContext;
    private CarNet netWork;
    private ImageView img_back;
    /**
     * WeChat unionid from the latest login; it is the value sent in each subscribe request.
     */
    private String ID;
    private RelativeLayout rel_indent;
    private RelativeLayout cancel_indent;
    private TextView bd_weixin;
    private Dialog dialog;
    private Dialog dialog1;
    private TextView user_name;
    private ImageView user_img;
    private TextView rel_balance;
    private LoadingDialog loadingDialog;
    private TextView tv_title;
    /**
     * VerifyCodeID from the latest verify-code response; the unbind request sends it along with
     * the code the user typed.
     */
    private String id = "";
    /**
     * Token and openid from WeChat login; they are saved on a successful bind and used to fetch
     * the profile.
     */
    private String ACCESS_TOKEN = "";
    private String OPEN_ID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        mContext = this;
        TpisViewConfig tpisViewConfig=new TpisViewConfig(mContext);
        // This activity shows its own LoadingDialog through show() and showDialog(), so the
        // request config's isShowLoading flag is switched off.
        tpisViewConfig.isShowLoading=false;
        netWork = new CarNet(mContext, this,tpisViewConfig);

        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        user_name = (TextView) findViewById(R.id.user_name);
        rel_balance = (TextView) findViewById(R.id.rel_balance);
        bd_weixin = (TextView) findViewById(R.id.bd_weixin);
        tv_title.setText("余额");
        user_name.setText("--");
        rel_indent = (RelativeLayout) findViewById(R.id.rel_indent);
        cancel_indent = (RelativeLayout) findViewById(R.id.cancel_indent);
        user_img = (ImageView) findViewById(R.id.user_img);
        rel_indent.setOnClickListener(this);
        cancel_indent.setOnClickListener(this);
        rel_balance.setOnClickListener(this);
        // The balance arrives later through response(); the placeholder below shows 0 until then.
        netWork.MyBalance(User.getInstance().userInfo.getAccountKey());
        rel_balance.setText("账户余额：" + 0);
        // An empty txtWeiXin means no WeChat account is bound. It decides the button label and
        // whether the unbind row is visible. The same check drives the click handling and the
        // bind/unbind responses.
        if (Tools.isNull(User.getInstance().userInfo.getTxtWeiXin())) {
            cancel_indent.setVisibility(View.GONE);
            bd_weixin.setText("绑定微信");

        } else {
            Tools.getImage(mContext, user_img, User.getInstance().userInfo.getHeadimgurl(), mContext.getResources().getDrawable(R.mipmap.user_img));
            SimpleArrayMap<String, Object> map = null;
            try {
                // The stored nickname holds the whole WeChat profile JSON, saved by the GETWXINFO
                // branch. It is parsed again here to pull out the display name.
                map = JsonParseUtils.getWxInfo(User.getInstance().userInfo.getNickname());
                String nickname = "" + map.get("nickname");
                user_name.setText(nickname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bd_weixin.setText("微信提现");
            cancel_indent.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_balance:
                ScreenSwitch.switchActivity(mContext, AccountBalanceActivity.class, null);

                break;
            case R.id.rel_indent:
                // If unbound, the row starts WeChat login. If bound, it opens the withdraw screen
                // with a request code, so onActivityResult can refresh the balance when that
                // screen returns RESULT_OK.
                if (Tools.isNull(User.getInstance().userInfo.getTxtWeiXin())) {
                    loginWx();
                } else {
                    ScreenSwitch.switchActivity(mContext, WxWithdrawActivity.class, null, WxWithdrawActivity.REQUESTCODE_WXWITHDRAWACTIVITY_CONFIRM_CASH);
                }

                break;
            case R.id.cancel_indent:
                show();
                // A verify code is requested before the unbind dialog opens. The GETVERIFYCODE
                // response stores its id and hands the code text to the dialog.
                netWork.authCode();
                dialog = MyDialog.getInstance().UnbindWeiXin(mContext, "", new MyDialog.OnDialogClickListener() {
                    @Override
                    public void onOtherClickListener(View v) {
                        // The dialog's extra button asks for a new code, which replaces id when it
                        // arrives.
                        netWork.authCode();

                    }

                    @Override
                    public void onLeftClickListener(View v) {
                        dialog.cancel();
                    }

                    @Override
                    public void onRightClickListener(View v) {

                    }

                    @Override
                    public void onRightClickListener(View v, String text) {

                    }

                    @Override
                    public void onRightClickListener(View v, String text, String card) {
                        // Both the code and the ID-card digits must be present; an empty field
                        // shows a toast and sends nothing.
                        if (TextUtils.isEmpty(text)) {
                            CommToast.showToast(mContext, "请输入验证码");
                            return;
                        }
                        if (TextUtils.isEmpty(card)) {
                            CommToast.showToast(mContext, "请输入身份证后4位");
                            return;
                        }
                        show();
                        netWork.UnbindWeiXin(User.getInstance().userInfo.getAccountKey(), User.getInstance().userInfo.getTxtWeiXin(), id, text, card);

                    }

                    @Override
                    public void onClickListener(View v) {

                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.img_back:
                ScreenSwitch.finish(this);
                break;
        }
    }

    public void loginWx() {
        WeiXinPresenter.login(mContext, SHARE_MEDIA.WEIXIN, new ITPartyLoginListening() {
            @Override
            public void onComplete(Map<String, String> mapData) {
                // The login callback can arrive after the activity has started finishing; in that
                // case no dialog is shown and no request is made.
                if (!isFinishing()) {
                    ID = mapData.get("unionid");
                    ACCESS_TOKEN = mapData.get("access_token");
                    OPEN_ID=mapData.get("openid");
                    dialog1 = MyDialog.getInstance().whetherWx(mContext, "", new MyDialog.OnDialogClickListener() {
                        @Override
                        public void onOtherClickListener(View v) {

                        }

                        @Override
                        public void onLeftClickListener(View v) {

                            can_dialog1();
                        }

                        @Override
                        public void onRightClickListener(View v) {

                        }

                        // The confirm button sends the same unionid check again, so the bind chain
                        // can be retried from this dialog.
                        @Override
                        public void onRightClickListener(View v, String text) {
                            show();
                            netWork.subscribe(ID);  //发送 ID

                        }

                        @Override
                        public void onRightClickListener(View v, String text, String card) {

                        }

                        @Override
                        public void onClickListener(View v) {

                        }
                    });
                    // Unlike the unbind dialog, this one cannot be dismissed by touching outside
                    // it. It closes through its left button or after a BINDWEIXIN response.
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.show();
                    // The "binding" loading dialog covers the subscribe request sent next;
                    // response() dismisses it when any result comes back.
                    showDialog();
                    netWork.subscribe(ID);  //发送 ID
                }
            }

            @Override
            public void onCancel(String msg) {
                //取消登录
                CommToast.showToast(mContext, msg);
            }

            @Override
            public void onError(String msg) {
                //登录失败
                CommToast.showToast(mContext, msg);
            }
        });
    }

    /**
     * Replaces loadingDialog with a labelled one, dismissing any dialog currently showing. show()
     * does the same with an empty message. Both write the same field, so only one loading dialog
     * is tracked at a time.
     */
    public void showDialog() {
        cancelDialog();
        loadingDialog = new LoadingDialog(mContext, "正在绑定微信..");
        loadingDialog.show();
    }

    private void cancelDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void show() {
        cancel();
        loadingDialog = new LoadingDialog(mContext, "");
        loadingDialog.show();
    }

    private void cancel() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void can_dialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void can_dialog1() {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }

    /**
     * Openid returned by the subscribe check. It is distinct from OPEN_ID and becomes the stored
     * txtWeiXin once the bind succeeds.
     */
    private String openid ="";
    @Override
    public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
        // Every response, success or failure, first dismisses whichever loading dialog is current.
        // A branch may then open a new one for its follow-up request.
        cancelDialog();
        cancel();
        if (isSuccess) {
            try {
                SimpleArrayMap<String, Object> map = null;
                if (rc.url.equals(URLConstant.BINDWEIXIN)) {  //绑定 微信
                    can_dialog1();
                    map = JsonParseUtils.Register(rt.responseData.toString().trim());

                    // The parsed status is cast straight to int. A missing or non-integer value
                    // throws, and the catch below turns that into the server-error toast.
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        UserInfo userInfo = User.getInstance().userInfo;
                        // Storing the subscribe openid as txtWeiXin marks the account as bound for
                        // initView and onClick.
                        userInfo.setTxtWeiXin(openid);
                        userInfo.setAccess_token(ACCESS_TOKEN);
                        userInfo.setOpenid(OPEN_ID);
                        User.getInstance().saveUserSettings(mContext, userInfo);
                        cancel_indent.setVisibility(View.VISIBLE);
                        bd_weixin.setText("微信提现");
                        CommToast.showToast(mContext, "绑定成功");
                        //绑定成功后修改用户微信头像等信息
                        netWork.getWxInfo(ACCESS_TOKEN,OPEN_ID);
                    } else {
                        CommToast.showToast(mContext, Message);
                    }
                } else if (rc.url.equals(URLConstant.UNBINDWEIXIN)) {  //解绑微信
                    map = JsonParseUtils.Register(rt.responseData.toString().trim());

                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");

                    if (StatusCode == 1) {

                        UserInfo userInfo = User.getInstance().userInfo;
                        // Clearing txtWeiXin marks the account as unbound. The avatar reload below
                        // then uses the empty URL, so the default user_img drawable is shown.
                        userInfo.setTxtWeiXin("");
                        userInfo.setHeadimgurl("");
                        userInfo.setNickname("");
                        User.getInstance().saveUserSettings(mContext, userInfo);
                        cancel_indent.setVisibility(View.GONE);
                        bd_weixin.setText("绑定微信");
                        user_name.setText("--");
                        Tools.getImage(mContext, user_img, User.getInstance().userInfo.getHeadimgurl(), mContext.getResources().getDrawable(R.mipmap.user_img));
                        CommToast.showToast(mContext, "解绑微信成功");

                        can_dialog();
                    } else {
                        // When the unbind fails, a fresh verify code is requested at once, so the
                        // next attempt uses a new id.
                        show();
                        netWork.authCode();

                        CommToast.showToast(mContext, Message);
                    }


                } else if (rc.url.equals(URLConstant.MYBALANCE)) {    //我的余额
                    map = JsonParseUtils.MyBalance(rt.responseData.toString().trim());

                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        String txtMyBalance = "" + map.get("txtMyBalance");
                        rel_balance.setText("账户余额：" + txtMyBalance);

                    } else {
                        CommToast.showToast(mContext, Message);
                    }
                } else if (rc.url.equals(URLConstant.GETVERIFYCODE)) {    //获取验证码
                    map = JsonParseUtils.authCode(rt.responseData.toString().trim());

                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    //解绑微信
                    if (StatusCode == 1) {
                        String VerifyCode = "" + map.get("VerifyCode");
                        String VerifyCodeID = "" + map.get("VerifyCodeID");
                        id = VerifyCodeID;
                        // The code text goes to the shared MyDialog instance, which owns the open
                        // unbind dialog.
                        MyDialog.getInstance().setButtonTv(VerifyCode);

                    } else {


                        CommToast.showToast(mContext, Message);
                    }
                } else if (rc.url.equals(URLConstant.SUBSCRIBE)) {   //查询是否有 公众号
                    map = JsonParseUtils.subscribe(rt.responseData.toString().trim());

                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");

                    if (StatusCode == 1) {
                        // A status of 1 means the unionid passed the public-account check. Its
                        // openid_cym value is what gets bound, and the loading dialog is reopened
                        // for the bind call.
                        openid = "" + map.get("openid_cym");
                        CommToast.showToast(mContext, "您已经绑定微信公众号，正在绑定微信");
                        showDialog();
                        netWork.BindWeiXin(User.getInstance().userInfo.getAccountKey(), openid);

                    } else {
                        CommToast.showToast(mContext, Message);
                    }

                } else if (rc.url.equals(CarNet.GETWXINFO)) {	//获取用户微信信息
                    map = JsonParseUtils.getWxInfo(rt.responseData.toString().trim());	//解析响应数据 获取个人信息
                    // The sex value is cast to int. A missing key throws and falls into the
                    // server-error catch.
                    int sex = (int) map.get("sex");
                    String headimgurl = "" + map.get("headimgurl");
                    String city = "" + map.get("city");
                    String nickname = "" + map.get("nickname");
                    Tools.getImage(mContext, user_img, headimgurl, mContext.getResources().getDrawable(R.mipmap.user_img));
                    user_name.setText(nickname);
                    //获取个人信息成功后将用户的信息写入本地
                    UserInfo userInfo = User.getInstance().userInfo;
                    userInfo.setHeadimgurl(headimgurl);
                    userInfo.setCity(city);
                    userInfo.setSex(sex);
                    // The full trimmed response JSON is stored as the nickname rather than the
                    // name alone. initView relies on this and parses it with getWxInfo to recover
                    // the display name.
                    userInfo.setNickname(rt.responseData.toString().trim());
                    User.getInstance().saveUserSettings(mContext, userInfo);
                    //修改后台用户的信息
                    netWork.UpdateWeiXinInfo(User.getInstance().userInfo.getAccountKey(), rt.responseData.toString().trim(), headimgurl);

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or cast failure in a successful response shows the same toast as a
                // failed request.
                CommToast.showToast(mContext, getResources().getString(R.string.server_error));
            }
        } else {
            CommToast.showToast(mContext, getResources().getString(R.string.server_error));
        }
    }

    @Override
    public void onDestroy() {
        if (netWork != null) {
            // Detaches this activity as the network callback listener before destruction.
            netWork.setCallBackResponseListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed cash-out refreshes the balance; a cancelled return from the withdraw
        // screen leaves the shown value as it is.
        if (requestCode == WxWithdrawActivity.REQUESTCODE_WXWITHDRAWACTIVITY_CONFIRM_CASH && resultCode == RESULT_OK){
            netWork.MyBalance(User.getInstance().userInfo.getAccountKey());
        }
    }
}
