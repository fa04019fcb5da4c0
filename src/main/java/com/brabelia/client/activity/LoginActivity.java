/*
 * Signs the user in with an account and password and stores the result as the current user.
 * onClick checks both fields and sends the trimmed account and the MD5-hashed password through
 * CarNet. The server's answer comes back to response, which builds a UserInfo from the parsed
 * reply and the text still in the input fields, and saves it through the User singleton. It then
 * closes the screen with RESULT_OK and registers the account for push messages. The register and
 * change-password links only open other screens.
 */
package com.brabelia.client.activity;

import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.BrabeLiaApplication;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.UserInfo;
import com.brabelia.client.broadcastreceive.MyClientNotification;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.TpisViewConfig;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.MD5;
import com.brabelia.client.utils.ScreenSwitch;

public class LoginActivity extends BaseActivity implements View.OnClickListener, IResponseListener {

	private EditText edit_input_number, edit_input_pwd;
	// 返回
	private ImageView img_back;
	// 标题
	private TextView tv_title;
	// 注册按钮
	private TextView register_btn;
	// 修改密码
	private TextView sz_pwd;
	// 登录
	private Button login_btn;

	// 网络管理器
	private CarNet netWork;
	/**
	 * Kept as a context for toasts, screen switches and the network object.
	 */
	private LoginActivity context;

	/** 获取回调参数(openid,access_token...)的键 **/
	public static final String WECHAT_TYPE_KEY = "wechat_type_key";
	/** 返回参数的code值 **/
	public static final String ERROR_CODE = "error_code";
	public static final String OPEN_ID = "openid";
	public static final String UNION_ID = "unionid";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String SCOPE = "scope";
	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String EXPIRES_IN = "expires_in";
	/** 微信第一步 user/client:载入，回载，注册,发起请求获得 code要的值 **/
	public static final String WECHAT_TYPE = "102";
	/** 最终回调的值 **/
	public static final String WECHAT_INFO = "103";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		context = this;
		initView();
		// isShowLoading makes CarNet display its loading indicator while the login request runs.
		TpisViewConfig tpisViewConfig = new TpisViewConfig(this);
		tpisViewConfig.isShowLoading = true;
		// This activity is passed as the IResponseListener, so the login result arrives in
		// response below.
		netWork = new CarNet(context, this, tpisViewConfig);
	}

	// 初始化控件
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.login_hint));
		register_btn = (TextView) findViewById(R.id.register_btn);
		sz_pwd = (TextView) findViewById(R.id.sz_pwd);
		login_btn = (Button) findViewById(R.id.login_btn);

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		register_btn.setOnClickListener(this);
		sz_pwd.setOnClickListener(this);
		login_btn.setOnClickListener(this);

		edit_input_number = (EditText) findViewById(R.id.edit_input_number);
		edit_input_pwd = (EditText) findViewById(R.id.edit_input_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.login_btn:
			// Both fields are trimmed before checking, so input made only of spaces counts as
			// empty. The account is checked before the password, and only one toast shows per tap.
			String userName = edit_input_number.getText().toString().trim();
			String userPwd = edit_input_pwd.getText().toString().trim();
			if (userName.trim().isEmpty()) {
				CommToast.showToast(context, R.string.account_can_not_be_empty);
			} else if (userPwd.isEmpty()) {
				CommToast.showToast(context, R.string.password_can_not_be_empty);
			} else {
				// Only the MD5 hash from MD5.mmd5 of the trimmed password goes over the network,
				// never the typed text itself.
				netWork.login(userName, MD5.mmd5(userPwd));// 前端加密
			}
			break;
		// 注册
		case R.id.register_btn:
			ScreenSwitch.switchActivity(this, RegisterActivity.class, null);
			break;
		// 修改密码
		case R.id.sz_pwd:
			ScreenSwitch.switchActivity(this, ChangePassword.class, null);
			break;
		}
	}

	@Override
	public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
		if (isSuccess) {
			try {
				// Only the login URL is handled; responses for other requests fall through with no
				// toast.
				if (rc.url.equals(URLConstant.SPREADLOGON)) {
					SimpleArrayMap<String, Object> map = JsonParseUtils.login(rt.responseData.toString().trim());
					// A StatusCode that is not an Integer throws and lands in the outer catch,
					// which shows the server error toast.
					int StatusCode = (Integer) map.get("StatusCode");
					String Message = "" + map.get("Message");
					if (StatusCode == 1) {
						// Each value is joined to an empty string, so a missing key becomes the
						// text "null", not a null reference.
						String AccountKey = "" + map.get("AccountKey");
						String txtWeiXin = "" + map.get("txtWeiXin");
						String txtWeiXinPicUrl = "" + map.get("txtWeiXinPicUrl");
						String txtWeiXinInfo = "" + map.get("txtWeiXinInfo");

						// 用户信息保存对象
						UserInfo userInfo = new UserInfo();
						// The account and password are read again from the input fields at
						// response time, not at the moment of sending, and trimmed the same way.
						userInfo.setUserName(edit_input_number.getText().toString().trim());
						userInfo.setPassWord(edit_input_pwd.getText().toString().trim());
						userInfo.setLOGIN(true);
						userInfo.setAccountKey(AccountKey);
						userInfo.setTxtWeiXin(txtWeiXin);
						userInfo.setNickname(txtWeiXinInfo);
						userInfo.setHeadimgurl(txtWeiXinPicUrl);
						// Saving through the singleton makes this user the one that other screens,
						// such as order review, read their account key from.
						User.getInstance().saveUserSettings(context, userInfo);
						CommToast.showToast(context, getResources().getString(R.string.login_success));
						// RESULT_OK tells the screen that started the login that it succeeded.
						ScreenSwitch.finish(context, null, RESULT_OK);

						// 注册信鸽推送(传入相应的账号)
						try {
							// The push account is the untrimmed field text converted to lower
							// case, so the same account typed in any letter case registers under
							// one name.
							String number = edit_input_number.getText().toString();
							Log.e("loginActivity", number + "0.00." + number.toLowerCase());
							// Registration runs only when the singleton's user reports being
							// logged in.
							if (User.getInstance().userInfo.isLOGIN()) {
								MyClientNotification.registXGByAccount(BrabeLiaApplication.BrabeLia_Application,
										number.toLowerCase());
							}
						} catch (Exception e) {
							// Push registration errors are caught here, so they cannot reach the
							// outer catch and show a server error after a successful login.
							e.printStackTrace();
						}
						ScreenSwitch.finish(context);
					} else {
						CommToast.showToast(context, Message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommToast.showToast(context, getResources().getString(R.string.server_error));
			}
		} else {
			CommToast.showToast(context, getResources().getString(R.string.server_error));
		}
	}

	@Override
	public void onDestroy() {
		// Removes this activity as the network object's response listener before it is destroyed.
		if (netWork != null) {
			netWork.setCallBackResponseListener(null);
		}
		super.onDestroy();
	}

}
