/*
 * Shows the user's personal center: name and avatar from the User singleton, and rows that open
 * orders, balance, messages, settings or a QR dialog of the user name. The top-right image opens
 * an input dialog whose entered text is sent to GetMerchantsID. A ZingCodeActivity scan started
 * with CHECKCODE sends the scanned code the same way. On success response() opens ProductActivity
 * with "txtID". response() also handles the GETWXINFO result by updating and saving the user info.
 * Every return from a started activity reloads the avatar.
 */
package com.brabelia.client.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.base.ZingCodeManager;
import com.brabelia.client.bean.UserInfo;
import com.brabelia.client.customview.LoadingDialog;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.MyDialog;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

public class MyCenterActivity extends BaseActivity {
	private MyCenterActivity mContext;
	private ImageView img_back, right_img;
	private TextView tv_title;
	private RelativeLayout vote_backgrd;
	private RelativeLayout rel_qrcode, rel_indent, rel_balance, rel_message, settings;
	private Dialog showDialog, dialog;
	private EditText referrer;
	/**
	 * Request code for the ZingCodeActivity scan, matched in onActivityResult.
	 */
	private final static int CHECKCODE = 10001;
	private LoadingDialog loadingDialog;//正在加载提示框
	private CarNet netWork;
	private String account;
	private ImageView user_img;
	private TextView user_name;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter);
		mContext = this;
		// This activity is the listener, so network results arrive in response().
		netWork = new CarNet(mContext, this);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人中心");
		vote_backgrd = (RelativeLayout) findViewById(R.id.vote_backgrd);
		vote_backgrd.setBackgroundResource(R.color.transparent);
		right_img = (ImageView) findViewById(R.id.right_img);
		right_img.setBackgroundResource(R.drawable.coding_btn1);
		right_img.setOnClickListener(this);
		rel_qrcode = (RelativeLayout) findViewById(R.id.rel_qrcode);
		rel_indent = (RelativeLayout) findViewById(R.id.rel_indent);
		rel_balance = (RelativeLayout) findViewById(R.id.rel_balance);
		rel_message = (RelativeLayout) findViewById(R.id.rel_message);
		settings = (RelativeLayout) findViewById(R.id.settings);

		user_name = (TextView) findViewById(R.id.user_name);
		user_img = (ImageView) findViewById(R.id.user_img);
		// Requires User.getInstance().userInfo to be non-null when the screen opens.
		user_name.setText(User.getInstance().userInfo.getUserName());

		rel_qrcode.setOnClickListener(this);
		rel_indent.setOnClickListener(this);
		rel_balance.setOnClickListener(this);
		rel_message.setOnClickListener(this);
		settings.setOnClickListener(this);
		// Loads the avatar URL into user_img, passing R.mipmap.user_img as the default drawable.
		Tools.getImage(mContext, user_img, User.getInstance().userInfo.getHeadimgurl(), getResources().getDrawable(R.mipmap.user_img));
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rel_qrcode:
				// A new 400×400 QR bitmap encoding the user name is built on each tap.
				bitmap = ZingCodeManager.createQRImage(User.getInstance().userInfo.getUserName(), 400, 400);
				// The other, left and right clicks all cancel the dialog; the remaining callbacks
				// do nothing. The callbacks read the dialog field, which this call sets before any
				// click can happen.
				dialog = MyDialog.getInstance().addDraftQrcodeDialog(mContext, bitmap, new MyDialog.OnDialogClickListener() {


					@Override
					public void onClickListener(View v) {

					}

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
					public void onRightClickListener(View v, String txt) {

					}

					@Override
					public void onRightClickListener(View v, String phone, String checkCode) {

                    }
				});
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				break;
			case R.id.rel_indent:
				ScreenSwitch.switchActivity(mContext, OrderListActivity.class, null);
				break;
			case R.id.rel_balance:
				// Started with request code 1111; onActivityResult does not match it, but still
				// reloads the avatar on return.
				ScreenSwitch.switchActivity(mContext, BalanceActivity.class, null, 1111);
				break;
			case R.id.rel_message:
			    ScreenSwitch.switchActivity(mContext, MessageActivity.class, null);
			    break;
			case R.id.settings:
				ScreenSwitch.switchActivity(mContext, SettingsActivity.class, null);
				break;
			case R.id.img_back:
				ScreenSwitch.finish(this);
				break;
			case R.id.right_img:
				// onClickListener hands over the dialog's EditText, kept in referrer so a scan
				// result can fill it. The other click opens the scanner with CHECKCODE. The right
				// click with text sends the lookup.
				showDialog = MyDialog.getInstance().addShowDialog(mContext, getString(R.string.input_num), new MyDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(View v) {
						referrer = (EditText) v;
					}

					@Override
					public void onOtherClickListener(View v) {
						ScreenSwitch.switchActivity(mContext, ZingCodeActivity.class, null, CHECKCODE);
					}

					@Override
					public void onLeftClickListener(View v) {

                        showDialog.cancel();
                    }

					@Override
					public void onRightClickListener(View v) {

					}

					@Override
					public void onRightClickListener(View v, String txt) {
						// The text is sent as typed; the reply is handled under GETMERCHANTSID in
						// response().
						netWork.GetMerchantsID(txt);
					}

					@Override
					public void onRightClickListener(View v, String phone, String checkCode) {

                    }
				});
				showDialog.setCanceledOnTouchOutside(true);
				showDialog.show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tools.getImage(mContext, user_img, User.getInstance().userInfo.getHeadimgurl(), mContext.getResources().getDrawable(R.mipmap.user_img));
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHECKCODE) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String code = bundle.getString("code");
					if (!Tools.isNull(code)) {
						if (referrer != null) {
							referrer.setText("" + code);
							netWork.GetMerchantsID(code);
						}
					}
				}
			}
		}
	}

	/**
	 * Creates and shows a new LoadingDialog on each call; cancelDialog dismisses the most recent
	 * one.
	 */
	public void showDialog() {

		loadingDialog = new LoadingDialog(mContext, "");

		loadingDialog.show();
	}

	private void cancelDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Clears the response listener on netWork before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (netWork != null) {
			netWork.setCallBackResponseListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
		if (isSuccess) {
			try {
				if (rc.url.equals(URLConstant.GETMERCHANTSID)) {
					SimpleArrayMap<String, Object> map = JsonParseUtils.GetMerchantsID(rt.responseData.toString().trim());
					int StatusCode = (int) map.get("StatusCode");
					String Message = "" + map.get("Message");
					if (StatusCode == 1) {
						// Concatenation with "" turns a missing MerchantsID into the string
						// "null", which is still passed on.
						String MerchantsID = "" + map.get("MerchantsID");
						Bundle bundle = new Bundle();
						bundle.putString("txtID", MerchantsID);
						ScreenSwitch.switchActivity(mContext, ProductActivity.class, bundle);
					} else {
						CommToast.showToast(mContext, Message);

					}
				} else if (rc.url.equals(CarNet.GETWXINFO)) {
					SimpleArrayMap<String, Object> map = JsonParseUtils.getWxInfo(rt.responseData.toString().trim());
					// Unboxing sex throws when the key is missing, which lands in the catch.
					// Otherwise the new avatar is shown at once. The shared userInfo is then
					// updated in place and saved through saveUserSettings.
					int sex = (int) map.get("sex");
					String headimgurl = "" + map.get("headimgurl");
					String city = "" + map.get("city");
					String nickname = "" + map.get("nickname");
					Tools.getImage(mContext, user_img, headimgurl, mContext.getResources().getDrawable(R.mipmap.user_img));
					UserInfo userInfo = User.getInstance().userInfo;
					userInfo.setHeadimgurl(headimgurl);
					userInfo.setCity(city);
					userInfo.setSex(sex);
					userInfo.setNickname(nickname);
					User.getInstance().saveUserSettings(mContext, userInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommToast.showToast(mContext, getResources().getString(R.string.server_error));
			}
		} else {
			CommToast.showToast(mContext, getResources().getString(R.string.server_error));
		}
	}
}
