/*
 * Lets a logged-in user enter a bill amount, optionally set aside a part that gets no discount,
 * see the discounted price, and pay. onCreate reads txtID and discount from the launch extras and
 * wires the views. A TextWatcher recomputes the price into the shared field tota whenever the
 * amount changes. The pay button sends MerchantsActivityPay; response() then sends a getParam
 * request built from the returned order data, passes the resulting WXpayReq to
 * WeiXinPresenter.pay, and on completion reports the payment and opens the order details. The
 * loading dialog wxDialog is shown before each request and dismissed at the start of every
 * response.
 */
package com.brabelia.client.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.WXpayReq;
import com.brabelia.client.customview.EditInputFilter;
import com.brabelia.client.net.ClientNetWork;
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

import java.text.DecimalFormat;

/**
 * 支付订单界面
 */

public class BuyDetailsActivity extends BaseActivity {
    private TextView tv_title, login_btn, alter, total, order_discount, nofavorable_money, order_discount_sum;
    private EditText total_money;
    private ImageView img_back;
    private BuyDetailsActivity mContext;
    private Bundle bundle;
    /**
     * Both come from the intent extras. The price is discount * amount / 10, so "8" means paying
     * 8/10 of the amount, and "0" means the amount is charged unchanged.
     */
    private String txtID = "", discount = "";
    private ClientNetWork netWork;
    private EditText edit;
    private Dialog wxDialog, dialog;
    /**
     * Set from the create-order reply and read again by the payment callback to send MerchantsPay
     * and open the order details.
     */
    private String txtOrderID = "", txtOrderTitle = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_details);
        mContext = this;
        // The network layer's own loading view is turned off; this screen shows wxDialog through
        // payDialog instead.
        TpisViewConfig tpisViewConfig = new TpisViewConfig(mContext);
        tpisViewConfig.isShowLoading = false;
        netWork = new ClientNetWork(mContext, this, tpisViewConfig);
        // gainIntent must run before initView so discount is already set when initView writes it
        // into order_discount. onCreate does not return after ScreenSwitch.finish, so initView
        // still runs.
        gainIntent();
        initView();
    }

    private void gainIntent() {
        bundle = getIntent().getExtras();
        if (bundle == null) {
            ScreenSwitch.finish(this);
        } else {
            txtID = bundle.getString("txtID");
            discount = bundle.getString("discount");
            // If Tools.isNull flags either extra, the screen closes, because every price
            // calculation parses discount.
            if (Tools.isNull(txtID, discount)) {
                ScreenSwitch.finish(this);
            }
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_title.setText("支付订单");
        login_btn = (TextView) findViewById(R.id.login_btn);
        alter = (TextView) findViewById(R.id.alter);
        total = (TextView) findViewById(R.id.total);
        order_discount = (TextView) findViewById(R.id.order_discount);
        nofavorable_money = (TextView) findViewById(R.id.nofavorable_money);
        order_discount_sum = (TextView) findViewById(R.id.order_discount_sum);
        total_money = (EditText) findViewById(R.id.total_money);
        login_btn.setOnClickListener(this);
        alter.setOnClickListener(this);
        order_discount.setText(discount + "折");
        // The amount passes through EditInputFilter before the watcher below parses it with
        // Double.valueOf.
        InputFilter[] filters = {new EditInputFilter(mContext)};
        total_money.setFilters(filters);
        total_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field shows zero in both labels but leaves tota unchanged.
                if (s.length() == 0) {
                    order_discount_sum.setText("￥0.0");
                    total.setText("￥0.0");
                } else {
                    // Any edit to the amount resets the no-discount part to 0.00, so a value
                    // entered through the alter dialog has to be entered again after the amount
                    // changes.
                    if (nofavorable_money != null) {
                        nofavorable_money.setText("0.00");
                    }
                    double money = Double.valueOf(s.toString());
                    // Example: amount 200 with discount "8" gives 8 * 200 / 10 = 160; with
                    // discount "0" the full 200 is charged.
                    if (Double.valueOf(discount) == 0) {
                        tota = money;
                    } else {
                        tota = Double.valueOf(discount) * money / 10;
                    }
                    order_discount_sum.setText("￥" + getDoubleValve(tota));
                    total.setText("￥" + getDoubleValve(tota));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Last computed discounted price, written by both the watcher and the alter dialog and used
     * only for display.
     */
    private double tota;

    /**
     * Always formats with two decimals, for example 160.0 becomes "160.00" and 0.5 becomes "0.50".
     */
    public String getDoubleValve(Double valve) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(valve);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alter:
                // Opens a dialog for the part of the amount that gets no discount. Only the
                // two-argument onRightClickListener applies a value; the other buttons just close
                // the dialog.
                dialog = MyDialog.getInstance().buyDialog(mContext, "", new MyDialog.OnDialogClickListener() {
                    @Override
                    public void onOtherClickListener(View v) {
                        dialog.cancel();
                    }

                    @Override
                    public void onLeftClickListener(View v) {
                        dialog.cancel();
                    }

                    @Override
                    public void onRightClickListener(View v) {
                        dialog.cancel();
                    }

                    @Override
                    public void onRightClickListener(View v, String text) {
                        // An amount is required first, and a no-discount part larger than the
                        // amount is rejected.
                        if (total_money.getText().toString().equals("")) {
                            CommToast.showToast(mContext,"请输入总金额");
                        } else {
                            double money = Double.valueOf(total_money.getText().toString());
                            double money1 = Double.valueOf(text);
                            if (money1 > money) {
                                CommToast.showToast(mContext,"不享优惠金额不能大于总金额");
                            } else {
                                nofavorable_money.setText("" + text);
                                // Only the remainder is discounted, and the excluded part is added
                                // back for the total. Example: amount 200, excluded 50, discount
                                // "8": (200 - 50) * 8 / 10 = 120 in order_discount_sum, and total
                                // shows 120 + 50 = 170.00.
                                if (Double.valueOf(discount) == 0) {
                                    tota = money - money1;
                                } else {
                                    tota = (money - money1) * Double.valueOf(discount) / 10;
                                }
                                order_discount_sum.setText("￥" + getDoubleValve(tota));
                                total.setText("￥" + getDoubleValve(tota + money1));
                                dialog.cancel();
                            }
                        }
                    }

                    @Override
                    public void onRightClickListener(View v, String text, String card) {

                    }

                    @Override
                    public void onClickListener(View v) {

                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.login_btn:
                // A user who is not logged in is sent to LoginActivity instead of paying.
                if (User.getInstance().userInfo.isLOGIN()) {//判断是否登录
                    if (TextUtils.isEmpty(total_money.getText().toString().trim())) {
                        CommToast.showToast(mContext,"总金额不能为空");
                        return ;
                    }

                    // Also rejects amounts that parse to zero, such as "0.00".
                    if (Double.valueOf(total_money.getText().toString().trim()) == 0) {
                        CommToast.showToast(mContext,"总金额不能为零");
                        return ;
                    }

                    payDialog("");
                    // The server receives the typed amount and the no-discount part as text, not
                    // the locally computed price.
                    netWork.MerchantsActivityPay(txtID, User.getInstance().userInfo.getAccountKey(), total_money.getText().toString().trim(),
                            nofavorable_money.getText().toString().trim());
                } else {
                    ScreenSwitch.switchActivity(mContext, LoginActivity.class, null);
                }
                break;
            case R.id.img_back:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

    /**
     * Creates the loading dialog once and reuses it, so name only matters on the first call.
     */
    private void payDialog(String name) {
        if (wxDialog == null) {
            wxDialog = MyDialog.getInstance().Loading(mContext, name);
        }
        wxDialog.show();
    }

    private void cancelDialog() {
        if (wxDialog != null && wxDialog.isShowing()) {
            wxDialog.dismiss();
        }
    }

    @Override
    public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
        // Runs for every response, success or failure, so the dialog is closed before the next
        // request shows it again.
        cancelDialog();
        if (isSuccess) {
            try {
                // First payment step: the create-order reply, whose order id, pay number, amount
                // and title feed the getParam request below.
                if (rc.url.equals(URLConstant.MERCHANTSACTIVITYCREATEPAY)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.MerchantsActivityPay(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = map.get("Message") + "";
                    if (StatusCode == 1) {
                        txtOrderID = map.get("txtOrderID") + "";
                        String txtWeiXinPayNo = map.get("txtWeiXinPayNo") + "";
                        String Amount = map.get("Amount") + "";
                        txtOrderTitle = map.get("txtOrderTitle") + "";
                        payDialog("");
                        netWork.getParam(txtOrderID, txtID, User.getInstance().userInfo.getAccountKey(), "" + Amount,
                                txtWeiXinPayNo, txtOrderTitle);
                    } else {
                        CommToast.showToast(mContext,Message);
                    }
                } else if (rc.url.equals(URLConstant.GETPARAM)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.getParam(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = map.get("Message") + "";
                    if (StatusCode != 1) {
                        CommToast.showToast(mContext,Message);
                        return;
                    }
                    WXpayReq wXpayReq = (WXpayReq) map.get("list");
                    WeiXinPresenter.pay(mContext, wXpayReq, new WeiXinPresenter.PayListrner() {
                        @Override
                        public void onComplete(String message) {
                            CommToast.showToast(mContext,"支付成功");
                            // On success the order is reported through MerchantsPay. Then order
                            // details open with txtOrderID, and this screen closes.
                            Bundle bundle = new Bundle();
                            bundle.putString("txtOrderID", txtOrderID);
                            netWork.MerchantsPay(User.getInstance().userInfo.getAccountKey(), txtOrderID);
                            ScreenSwitch.switchActivity(mContext, OrderDetailsActivity.class, bundle);
                            ScreenSwitch.finish(mContext);
                        }

                        @Override
                        public void onError(String message) {
                            CommToast.showToast(mContext,"支付失败");
                        }

                        @Override
                        public void onCancel(String message) {
                            CommToast.showToast(mContext,"取消支付");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommToast.showToast(mContext,getResources().getString(R.string.server_error));
            }
        } else {
            CommToast.showToast(mContext,getResources().getString(R.string.server_error));
        }

    }

    @Override
    public void onDestroy() {
        if (netWork != null) {
            // Clears the callback listener so responses that arrive after destruction are not
            // routed to this activity.
            netWork.setCallBackResponseListener(null);
        }
        super.onDestroy();
    }

}
