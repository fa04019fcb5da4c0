/*
 * Runs the registration screen. On create it binds the form and at once requests a verification
 * code, whose reply is written onto the get-code button and whose ID is kept. The register button
 * checks the fields in a fixed order and shows only the first failure. The typed code must equal
 * the button's text, and the ID-card field must hold four characters. A register request then
 * sends the phone number, the hashed password, name, code, code ID, card digits and referrer. A
 * scanned code returned from ZingCodeActivity fills the referrer field. A failed registration
 * fetches a new code, and a successful one closes the screen.
 */
package com.brabelia.client.activity;

import android.app.Activity;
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
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText referrer;
    private ImageView coding;
    private RegisterActivity context;
    private Button register_btn, get_verification_code_btn;
    private TextView user_agreement, tv_title;
    private ImageView img_back;
    private CarNet netWork;
    private RelativeLayout checkbox_rl;
    private CheckBox checkbox;
    //默认开始注册按钮可点击
    private boolean register_protocols_checked = true;
    private EditText edit_input_username, edit_input_number, edit_input_verification_code, edit_input_pwd, edit_input_pwd1,identity_card;
    /**
     * ID of the most recently received verification code, sent with the register request; null
     * until a code response arrives.
     */
    private String id;
    /**
     * Request code for the scanner; onActivityResult matches it to fill the referrer field.
     */
    private static final int ZINGCODE = 11100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        context = this;
        initView();
        netWork = new CarNet(context, this);
        // A code is requested at once, because registration compares the typed code with the one
        // shown on the button.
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
        tv_title.setText(getResources().getString(R.string.register_hint));

        identity_card= (EditText) findViewById(R.id.identity_card);
        edit_input_username = (EditText) findViewById(R.id.edit_input_username);
        user_agreement = (TextView) findViewById(R.id.user_agreement);
        referrer = (EditText) findViewById(R.id.referrer);
        edit_input_pwd = (EditText) findViewById(R.id.edit_input_pwd);
        edit_input_pwd1 = (EditText) findViewById(R.id.edit_input_pwd1);
        edit_input_number = (EditText) findViewById(R.id.edit_input_number);
        edit_input_verification_code = (EditText) findViewById(R.id.edit_input_verification_code);

        coding = (ImageView) findViewById(R.id.coding);
        // 为这个按钮添加点击事件
        coding.setOnClickListener(this);
        user_agreement.setOnClickListener(this);
        checkbox_rl = (RelativeLayout) findViewById(R.id.checkbox_rl);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                register_protocols_checked = isChecked;
                // The checkbox look comes from swapping its background image, not from the default
                // check mark.
                checkbox.setBackgroundResource(isChecked ? R.mipmap.is_check : R.mipmap.rectangle_icon);
            }
        });
    }
    /**
     * Returns true only if every character is in the CJK range 4E00–9FA5. A digit fails the first
     * test, and any other non-CJK character fails the second. "张三" passes, while "张3" and "Zhang"
     * fail. An empty string returns true because the loop never runs.
     */
    public boolean checkNameChese(String name) {
        boolean res = true;
        char[] cTemp = name.toCharArray();
        for (int i = 0; i < name.length(); i++) {
            String str = String.valueOf(cTemp[i]);
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(str);
            if (m.matches()) {//如果包含数字
                res=false;
                break;
            }
            // 判断字符是否是中文
            if (!Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find()) {
                res=false;
                break;
            }
        }
        return  res;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code_btn:
                // Each press fetches a new code, replacing both the button text and id.
                netWork.authCode();
                break;
            case R.id.coding:
                // The scan result comes back through onActivityResult with request code ZINGCODE.
                ScreenSwitch.switchActivity(this, ZingCodeActivity.class, null, ZINGCODE);
                break;
            case R.id.register_btn:
                String card=identity_card.getText().toString().trim();
                String number = edit_input_number.getText().toString().trim();
                String code = edit_input_verification_code.getText().toString().trim();
                String pwd = edit_input_pwd.getText().toString().trim();
                String pwd1 = edit_input_pwd1.getText().toString().trim();
                String username = edit_input_username.getText().toString().trim();
                // The checks run as one else-if chain, so only the first failing field is reported
                // and the request is sent only when every check passes.
                if (Tools.isNull(username)) {
                    CommToast.showToast(context, "用户名不能为空！");
                } else if (username.length() < 2) {
                    CommToast.showToast(context, "请输入正确的姓名");
                }
                 else if (!checkNameChese(username)) {
                    CommToast.showToast(context, "请输入正确的姓名");
                }
                 else if (Tools.isNull(number)) {
                    CommToast.showToast(context, R.string.account_can_not_be_empty);
                } else if (number.length() < 11) {
                    CommToast.showToast(context, R.string.input_length_error);
                } else if (!Tools.isMobileNO(number)) {
                    CommToast.showToast(context, R.string.please_enter_the_correct_account_number);
                } else if (Tools.isNull(code)) {// 验证码输入框为空
                    CommToast.showToast(context, R.string.verification_code_can_not_be_empty);
                } else if (!code.equals(get_verification_code_btn.getText().toString().trim())) {// 验证码输入框不正确
                    CommToast.showToast(context, R.string.verification_code_error);
                } else if (Tools.isNull(pwd)) {
                    CommToast.showToast(context, R.string.password_can_not_be_empty);
                } else if (pwd.length() < 6 || pwd.length() > 16) {
                    CommToast.showToast(context, R.string.only_input_6_interval_16_chars);
                } else if (Tools.isNull(pwd1)) {
                    CommToast.showToast(context, R.string.ensure_password_can_not_be_empty);
                } else if (!pwd.equals(pwd1)) {// 密码不一致
                    CommToast.showToast(context, R.string.ensure_password_can_not_be_empty1);
                }else if(Tools.isNull(card)){
                    CommToast.showToast(context, "身份证后4位不能为空");
                }else if(card.length()==4){
                    // Only the first three characters are tested as digits, so "123X" passes while
                    // "12a4" is rejected.
                    if(!isNumeric(card.substring(0,3))){
                        CommToast.showToast(context, "请输入正确的数字");
                    }else{
                        if (!register_protocols_checked)//用户协议
                        CommToast.showToast(context, "请阅读并同意《车友联盟用户条款》");
                        else
                            netWork.register(number, MD5.mmd5(pwd),username, code, id,card,referrer.getText().toString().trim());
                    }
                } else{
                    CommToast.showToast(context, "请输入身份证后4位");
                }
                break;
            case R.id.user_agreement:
                ScreenSwitch.switchActivity(this, UserAgreement.class, null);
                break;
            case R.id.img_back:
                ScreenSwitch.finish(this);
                break;
        }
    }
    /**
     * Because "[0-9]*" allows zero characters, an empty string counts as numeric; "12a" does not.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored; only an OK result with a non-empty "code" extra
        // fills the referrer field.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ZINGCODE:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("code");
                        if (!Tools.isNull(code))
                            referrer.setText("" + code);
                    }

                    break;
            }
        }
    }

    @Override
    public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
        if (isSuccess) {
            try {
                // The two URL checks are independent ifs; each reply matches at most one of them.
                if (rc.url.equals(URLConstant.GETVERIFYCODE)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.authCode(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        String VerifyCode = "" + map.get("VerifyCode");
                        // The code is shown on the button, and registration compares the typed
                        // code against this text.
                        get_verification_code_btn.setText(VerifyCode);
                        String VerifyCodeID = "" + map.get("VerifyCodeID");
                        id = VerifyCodeID;
                    } else
                        CommToast.showToast(context, Message);
                }
                if (rc.url.equals(URLConstant.REGISTER)) {
                    SimpleArrayMap<String, Object> map = JsonParseUtils.Register(rt.responseData.toString().trim());
                    int StatusCode = (int) map.get("StatusCode");
                    String Message = "" + map.get("Message");
                    if (StatusCode == 1) {
                        CommToast.showToast(context, getResources().getString(R.string.register_success));
                        ScreenSwitch.finish(context);
                    } else {
                        // After a failed registration a new code is fetched, so a retry uses a
                        // fresh code and code ID.
                        netWork.authCode();
                        CommToast.showToast(context, Message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                CommToast.showToast(context, getResources().getString(R.string.server_error));
            }
        } else
            CommToast.showToast(context, getResources().getString(R.string.server_error));
    }

    public void onDestroy() {
        // Removing the listener stops late network replies from calling back into the destroyed
        // activity.
        if (netWork != null)
            netWork.setCallBackResponseListener(null);
        super.onDestroy();
    }
}
