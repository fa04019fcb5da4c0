/*
 * Lets the user withdraw an entered amount to WeChat through two chained requests. The confirm
 * button rejects an empty or zero amount and otherwise shows a confirmation dialog, whose right
 * button calls confirmCash to send Withdrawals with the account key and amount. A successful
 * WITHDRAWALS reply supplies txtPayNo, which is sent with the same amount and the user's WeChat
 * field in the cash request. A successful CASH reply shows a toast and finishes with RESULT_OK,
 * and any other status shows the server's Message.
 */
package com.brabelia.client.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.customview.EditInputFilter;
import com.brabelia.client.net.ClientNetWork;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.MyDialog;
import com.brabelia.client.utils.ScreenSwitch;

import org.json.JSONObject;

/**
 * 类描述: 微信提现页
 */
public class WxWithdrawActivity extends BaseActivity {
    /** 输入提现钱数的EdiText */
    private EditText edit_cash;
    /** 确定提现的Button */
    private Button confirm_cash;
    public static final int REQUESTCODE_WXWITHDRAWACTIVITY_CONFIRM_CASH=109;
    /**
     * Holds the confirmation dialog so that its button callbacks can dismiss it.
     */
    private Dialog myDialog;
    /** Context */
    private Context mContext;
    /** 网络请求 类 */
    ClientNetWork mClientNetWork;
    /** 返回Button */
    private ImageView img_back;
    /** title */
    private TextView tv_title;

    /**
     * 方法说明：Activity 第一次被创建时调用，用于初始化数据和设置布局
     *
     * @param savedInstanceState 这个Activity 重新初始化的数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_withdraw);
        mContext = this;
        initView();
        mClientNetWork = new ClientNetWork(mContext, this);

    }

    /**
     * 绑定布局中空间的id
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("微信提现");


        edit_cash=(EditText)findViewById(R.id.edit_cash);
        confirm_cash=(Button) findViewById(R.id.confirm_cash);
        confirm_cash.setOnClickListener(this);

        //给输入钱数的EditText 设置过滤器
        InputFilter[] filters = {new EditInputFilter(mContext)};
        // The filter replaces any existing filters on the field and applies to every edit of the
        // amount.
        edit_cash.setFilters(filters);
    }

    /**
     * 方法说明：View的点击事件的回调
     *
     * @param v 当前设置onClick事件的View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_cash:

                //如果输入部分为空或者等于0，提示
                String txtCost=edit_cash.getText().toString();
                // Any text that parses to zero, such as "0" or "0.00", is rejected along with
                // empty input.
                if (TextUtils.isEmpty(txtCost)||Double.valueOf(txtCost)==0){
                    CommToast.showToast(mContext,"请输入要提现的正确金额");
                }else {
                    //否则弹出确认提现的弹框，按照点击的按钮做下面的操作
                    myDialog = MyDialog.getInstance().withdraw(mContext, new MyDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(View view) {


                        }

                        @Override
                        public void onRightClickListener(View view) {
                            // The right button dismisses the dialog first, then starts the first
                            // request. The left button only dismisses it, and touching outside the
                            // dialog is disabled below.
                            myDialog.dismiss();
                            confirmCash();
                        }

                        @Override
                        public void onRightClickListener(View view, String s) {

                        }

                        @Override
                        public void onRightClickListener(View view, String s, String s1) {

                        }

                        @Override
                        public void onLeftClickListener(View view) {
                            myDialog.dismiss();
                        }

                        @Override
                        public void onOtherClickListener(View view) {

                        }
                    });
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                }
                break;
            case R.id.img_back:
                ScreenSwitch.finish(this);
                break;
        }
    }

    /**
     * 确定微信提现
     * 请求接口1，入参 accountKey+txtCost
     * 接口调用成功后调用接口2，入参包含接口1请求成功后返回的用户提现订单号
     */
    public void confirmCash() {

        // The amount is read from the field at the moment of confirmation; the reply handler takes
        // it back from the request parameters.
        String txtCost=edit_cash.getText().toString();

        mClientNetWork.Withdrawals(User.getInstance().userInfo.getAccountKey(), txtCost);


    }


    /**
     * 方法说明：网络请求的回调
     *
     * @param isSuccess 网络请求是否成功
     * @param rc        RequestConfig的对象，里面有请求地址、请求参数
     * @param rt        ResponseResult 服务器返回数据
     */
    @Override
    public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
        if (isSuccess){
            try {

                // Both replies share the same JSON shape. A missing StatusCode, Message or Data
                // key throws JSONException, which the catch below turns into the server error
                // toast.
                JSONObject json = new JSONObject(rt.responseData.toString().trim());
                int StatusCode = json.getInt("StatusCode");
                String Message = json.getString("Message");

                // WITHDRAWALS and CASH are checked in turn, so each reply is handled by the block
                // whose URL it matches.
                if(rc.url.equals(URLConstant.WITHDRAWALS)){
                    if (StatusCode==1){
                        // The payout number from the first reply's Data object ties the cash
                        // request to that withdrawal order.
                        String txtPayNo=json.getJSONObject("Data").getString("txtPayNo");
                        // The second request sends the amount that the first one asked for, even
                        // if the field was edited while it was in flight.
                        String txtCost=rc.params.get("txtCost")+"";
                        mClientNetWork.cash(txtCost, User.getInstance().userInfo.getTxtWeiXin(), txtPayNo);
                    }else {
                        CommToast.showToast(mContext, Message);
                    }
                }

                if(rc.url.equals(URLConstant.CASH)){
                    if (StatusCode == 1) {
                        CommToast.showToast(mContext, "提现成功");
                        // Finishing with RESULT_OK tells the screen that started this one that the
                        // withdrawal completed.
                        ScreenSwitch.finish((Activity) mContext, null, RESULT_OK);
                    } else {
                        CommToast.showToast(mContext, Message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommToast.showToast(mContext, getResources().getString(R.string.server_error));
            }
        }else {

            CommToast.showToast(mContext,getResources().getString(R.string.server_error));
        }
    }
}
