/*
 * Shows the splash screen, checks for a newer app version and moves on to the main screen.
 * onCreate starts the version request with no loading indicator or common tips, then schedules
 * gotoMain one second later on mHandler. If the server's version name differs from the installed
 * one, UpdateResponseListener registers update callbacks and opens UpdateActivity after 1.5
 * seconds. A forced update closes every tracked activity if it is confirmed or backed out of.
 */
package com.brabelia.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;

import com.brabelia.client.R;
import com.brabelia.client.base.ActivityManager;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.bean.UpdateInfo;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.AppUpdateNet;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.TpisViewConfig;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;
import com.syrotro.update_library.UpdateActivity;

public class LogoActivity extends BaseActivity {
	private LogoActivity mContext;
	private UpdateResponseListener updateResponseListener;
	/**
	 * Holds the delayed jump to the main screen, so that onDestroy can remove it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_logo);

		updateResponseListener = new UpdateResponseListener();
		TpisViewConfig tc = new TpisViewConfig(this);
		// With common tips and loading both off, the update check runs without visible UI of its
		// own.
		tc.isCommTips = false;
		tc.isShowLoading = false;// 禁用加载控件
		AppUpdateNet appUpdateNet = new AppUpdateNet(this, updateResponseListener, tc);
		appUpdateNet.VersionUpdate();
		// The version request and the one-second delay start together, so going to the main screen
		// never waits on the update response.
		initData();
	}

	private void initData() {
		// 延迟执行
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoMain();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash screen early cancels the pending jump to the main screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 跳转到主界面
	public void gotoMain() {
		// Starts MainActivity first and then closes the splash screen, so the user cannot navigate
		// back to it.
		ScreenSwitch.switchActivity(this, MainActivity.class, null);
		ScreenSwitch.finish(this);
	}

	class UpdateResponseListener implements IResponseListener {

		@Override
		public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
			if (isSuccess) {
				try {
					if (rc.url.equals(URLConstant.VERSION_UPDATE)) {
						SimpleArrayMap<String, Object> map = JsonParseUtils.getNewVersionInfo(rt.responseData.toString()
								.trim());
						// StatusCode is read as text, so both numeric and string values from the
						// parser compare against "1".
						String code = "" + map.get("StatusCode");
						final UpdateInfo updateInfo = (UpdateInfo) map.get("updateInfo");
						// Any difference between the version name strings prompts an update, not
						// only a higher server version: for example, an installed "1.3" against a
						// server "1.2" also prompts.
						if (code.equals("1")) {
							// 判断是否同一个版本号
							if (!Tools.getVersionName(mContext).equals(updateInfo.getVersion())) {
								//包含提示
								UpdateActivity.setUpdateClickListener(new UpdateActivity.UpdateClickListener() {

									@Override
									public void updateConfirm() {
										// Action "1" marks a forced update. Confirming closes this
										// screen and every activity tracked by ActivityManager.
										if (updateInfo.getAction().equals("1")) {
											finish();
											ActivityManager.getInstance().finishAllActivity();
										}
									}

									@Override
									public void updateCancel() {

									}

									@Override
									public void updateBackClick() {
										// Backing out of a forced update also closes every tracked
										// activity, so the app cannot be used without updating.
										if (updateInfo.getAction().equals("1")) {
											finish();
											ActivityManager.getInstance().finishAllActivity();
										}
									}
								});
								// The click listener is set before this launch, so it is in place
								// when UpdateActivity starts 1.5 seconds after the response. The
								// download URL, notice text and update type are passed in the
								// bundle.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Bundle bundle = new Bundle();
										bundle.putString("downloadUrl", updateInfo.getUrl());
										bundle.putString("notice", updateInfo.getContent());
										bundle.putString("updateType", updateInfo.getAction());//0是不强制,1是强制
										ScreenSwitch.switchActivity(LogoActivity.this, UpdateActivity.class,
												bundle);
									}
								}, 1500);
							}
						}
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

}
