/*
 * Serves as the base for the app's screens. It registers each instance with ActivityManager on
 * create and unregisters it on destroy. It also supplies empty click and network-response handlers
 * that subclasses override as needed.
 */
package com.brabelia.client.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;

/**
 * 所有界面的基类,点击与网络回调由子类按需重写
 */
public class BaseActivity extends Activity implements View.OnClickListener, IResponseListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so the list no longer holds this screen once
		// destruction proceeds.
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
	}
}
