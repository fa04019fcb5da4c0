/*
 * Password-reset screen. When it opens, it requests a verification code; the code is shown on
 * get_verification_code_btn and its id is kept in the field id. The submit handler checks, in
 * order, the phone number, the code, the password and its confirmation, the last four ID-card
 * characters, and the agreement checkbox. It stops at the first failure with a toast; if all pass,
 * it sends RestorePassword with the MD5-hashed password. response() handles both the code reply
 * and the reset reply, and a failed reset fetches a fresh code. A code scanned in ZingCodeActivity
 * fills the referrer field if it is all digits.
 */
package com.brabelia.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.MD5;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码界面
 */

public class ChangePassword extends BaseActivity {
    private ChangePassword context;
    private RelativeLayout checkbox_rl;
    private Button register_btn, get_verification_code_btn;
    private TextView tv_title, user_agreement;
    private CarNet netWork;
    private ImageView img_back;
    private EditText referrer, edit_input_pwd, edit_input_pwd1, edit_input_number, identity_card,
            edit_input_verification_code;
    /**
     * Starts true, so the agreement counts as accepted until the checkbox is unchecked.
     */
    private boolean register_protocols_checked = true;
    private CheckBox checkbox;
    /**
     * VerifyCodeID from the latest code reply. It stays null until a reply arrives and is sent
     * with the reset request.
     */
    private String id;
    private ImageView coding;// 扫二维码
    /**
     * Request code used to match the scanner's result in onActivityResult.
     */
    private static final int ZINGCODE = 11100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensure_phone);
        context = this;
        initView();
        netWork = new CarNet(context, this);
        // A code is fetched as soon as the screen opens, so one is available before the user taps
        // the button.
        netWork.authCode();
    }

    private void initView() {
        register_btn = (Button) findViewById(R.id.register_btn);
        img_back = (ImageView) findViewById(R.id.img_back);
        get_verification_code_btn = (Button) findViewById(R.id.get_verification_code_btn);
        register_btn.setOnClickListener(this);
        img_back.setOnClickListener(this);
        get_verification_code_btn.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.change_password));
        identity_card = (EditText) findViewById(R.id.identity_card);
        user_agreement = (TextView) findViewById(R.id.user_agreement);
        referrer = (EditText) findViewById(R.id.referrer);
        edit_input_pwd = (EditText) findViewById(R.id.edit_input_pwd);
        edit_input_pwd1 = (EditText) findViewById(R.id.edit_input_pwd1);
        edit_input_number = (EditText) findViewById(R.id.edit_input_number);
        edit_input_verification_code = (EditText) findViewById(R.id.edit_input_verification_code);
        coding = (ImageView) findViewById(R.id.coding);
        coding.setOnClickListener(this);
        user_agreement.setOnClickListener(this);
        checkbox_rl = (RelativeLayout) findViewById(R.id.checkbox_rl);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                register_protocols_checked = isChecked;
                // The checkbox changes its own background image to show whether it is checked.
                checkbox.setBackgroundResource(isChecked ? R.mipmap.is_check : R.mipmap.rectangle_icon);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code_btn:
                netWork.authCode();
                break;
            case R.id.coding:
                ScreenSwitch.switchActivity(this, ZingCodeActivity.class, null, ZINGCODE);
                break;
            case R.id.register_btn:
                String card = identity_card.getText().toString().trim();
                String number = edit_input_number.getText().toString().trim();
                String code = edit_input_verification_code.getText().toString().trim();
                String pwd = edit_input_pwd.getText().toString().trim();
                String pwd1 = edit_input_pwd1.getText().toString().trim();
                if (Tools.isNull(number)) {
                    CommToast.showToast(context, R.string.account_can_not_be_empty);
                    return;
                }

                // Inputs shorter than 11 characters are rejected before the Tools.isMobileNO
                // format check.
                if (number.length() < 11) {
                    CommToast.showToast(context, R.string.input_length_error);
                    return;
                }
                if (!Tools.isMobileNO(number)) {
                    CommToast.showToast(context, R.string.please_enter_the_correct_account_number);
                    return;
                }
                if (Tools.isNull(code)) {
                    CommToast.showToast(context, R.string.verification_code_can_not_be_empty);
                    return;
                }
                // The typed code is compared with the text of get_verification_code_btn, which
                // response() sets to the received VerifyCode. Before a code arrives, the button's
                // original label is what gets compared.
                if (!code.equals(get_verification_code_btn.getText().toString().trim())) {
                    CommToast.showToast(context, R.string.verification_code_error);
                    return;
                }

                if (Tools.isNull(pwd)) {
                    CommToast.showToast(context, R.string.password_can_not_be_empty);
                    return;
                }
                // Length is measured after trim, so 6 to 16 characters inclusive are accepted;
                // "12345" fails and "123456" passes.
                if (pwd.length() < 6 || pwd.length() > 16) {
                    CommToast.showToast(context, R.string.only_input_6_interval_16_chars);
                    return;
                }
                if (!pwd.equals(pwd1)) {
                    CommToast.showToast(context, R.string.ensure_password_can_not_be_empty1);
                    return;
                }

                if (Tools.isNull(card)) {
                    CommToast.showToast(context, "身份证后4位不能为空");
                    return;
                }
                // Exactly four characters are required, but only the first three are checked as
                // digits, so "123X" passes while "12A4" fails.
                if (card.length() == 4) {
                    if (!isNumeric(card.substring(0, 3))) {
                        CommToast.showToast(context, "请输入正确的数字");
                        return;
                    }
                } else {
                    CommToast.showToast(context, "请输入身份证后4位");
                    return;
                }
                if (!register_protocols_checked) {
                    CommToast.showToast(context, "请阅读并同意《车友联盟用户条款》");
                    return;
                }
                // The confirmation password is only compared, never sent; card is sent as typed
                // and id as last received.
                netWork.RestorePassword(number, MD5.mmd5(pwd), code, id, card);
                break;
            case R.id.user_agreement:
                ScreenSwitch.switchActivity(this, AboutActivity.class, null);
                break;
            case R.id.img_back:
                ScreenSwitch.finish(this);
                break;
        }
    }

    /**
     * The pattern must match the whole string as zero or more ASCII digits, so an empty string
     * returns true and "12a" returns false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for the ZINGCODE request are used.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ZINGCODE:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("code");
                        if (!Tools.isNull(code)) {
                            // A scanned value containing any non-digit is rejected with a toast
                            // instead of being written to referrer.
                            if (!isNumeric(code)) {
                                CommToast.showToast(context, "二维码扫描出错");
                            } else {
                                referrer.setText(code + "");
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
        if (isSuccess) {
            try {
                // These are two separate if checks, not else-if, and each URL uses its own
                // JsonParseUtils parser.
                if (rc.url.equals(URLConstant.GETVERIFYCODE)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.authCode(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = map.get("Message") + "";
                    if (StatusCode == 1) {
                        String VerifyCode = map.get("VerifyCode") + "";
                        // Putting the code on the button is what makes the submit check above pass
                        // when the user types the same value.
                        get_verification_code_btn.setText(VerifyCode);
                        String VerifyCodeID = map.get("VerifyCodeID") + "";
                        id = VerifyCodeID;
                    } else {
                        CommToast.showToast(context, Message);
                    }
                }
                // The RESTOREPASSWORD reply is parsed with JsonParseUtils.Register, and success
                // closes the screen.
                if (rc.url.equals(URLConstant.RESTOREPASSWORD)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.Register(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = map.get("Message") + "";
                    if (StatusCode == 1) {
                        CommToast.showToast(context, getResources().getString(R.string.find_password_));
                        ScreenSwitch.finish(context);
                    } else {
                        // A failed reset requests a new code, which replaces both the button text
                        // and id, so the user has to enter the new code.
                        netWork.authCode();
                        CommToast.showToast(context, Message);
                    }
                }
            } catch (Exception e) {
                // A missing StatusCode makes the int cast throw, which ends in the server error
                // toast.
                e.printStackTrace();
                CommToast.showToast(context, getResources().getString(R.string.server_error));
            }
        } else {
            CommToast.showToast(context, getResources().getString(R.string.server_error));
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
