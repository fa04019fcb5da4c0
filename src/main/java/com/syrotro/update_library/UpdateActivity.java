/*
 * Shows an update prompt whose notice text, download URL and update type come from Intent extras.
 * Confirm queues the APK download with the system DownloadManager and saves the download id
 * through UtilSharedPreference. Cancel and the back key only notify the listener and close. A
 * forced update hides the cancel button. The listener is static, set before launch through
 * setUpdateClickListener and cleared when the activity finishes.
 */
package com.syrotro.update_library;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class UpdateActivity extends Activity{

	private TextView umeng_update_content;
	private Button umeng_update_id_ok;
	private Button umeng_update_id_cancel;
	
	/**
	 * Update type "1" hides cancel and "2" shows it; any other value leaves the layout's default
	 * visibility.
	 */
	private final String forceType = "1";
	private final String notForceType = "2";
	private UpdateActivity mContext;
	/**
	 * Static, so it must be set before the activity starts and is shared by every instance.
	 */
	private static UpdateClickListener mListener;

	public final static String DOWNLOAD_URL = "downloadUrl";
	public final static String UPDATE_TYPE = "updateType";
	public final static String NOTICE = "notice";

	private String downloadUrl;
	private String updateType;
	private String notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);

		mContext = UpdateActivity.this;
		// Stops a touch outside the dialog-style window from dismissing it without a listener
		// callback.
		setFinishOnTouchOutside(false);
		initData();
		initView();
	}

	private void initData() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// finish() does not stop this method, so the fields below are still read. With no
			// extras at all, every field stays null.
			if (mBundle.getString(DOWNLOAD_URL) == null
					|| mBundle.getString(UPDATE_TYPE) == null
					|| mBundle.getString(NOTICE) == null) {
				finish();
			}

			downloadUrl = mBundle.getString(DOWNLOAD_URL);
			updateType = mBundle.getString(UPDATE_TYPE);
			notice = mBundle.getString(NOTICE);
		}
	}

	private void initView() {
		umeng_update_content = (TextView) findViewById(R.id.umeng_update_content);
		umeng_update_content.setText(notice);
		
		umeng_update_id_ok = (Button) findViewById(R.id.umeng_update_id_ok);
		umeng_update_id_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The download is queued before the listener runs and the activity closes.
				downLoadFile();
				if (mListener != null ) {
					mListener.updateConfirm();
				}
				finish();
			}
		});
		
		umeng_update_id_cancel = (Button) findViewById(R.id.umeng_update_id_cancel);
		umeng_update_id_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null ) {
					mListener.updateCancel();
				}
				finish();
			}
		});

		if (forceType.equals(updateType)) {
			umeng_update_id_cancel.setVisibility(View.GONE);
		}else if (notForceType.equals(updateType)) {
			umeng_update_id_cancel.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 按键听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The listener hears about the back key before finish().
			if (mListener != null ) {
				mListener.updateBackClick();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The dialog is done with the caller's listener once it closes for good.
		if (isFinishing()) {
			// Cleared only when the activity is really finishing; a configuration-change destroy
			// keeps the listener for the recreated instance.
			mListener = null;
		}
		super.onDestroy();
	}

	public static void setUpdateClickListener(UpdateClickListener listener) {
		mListener = listener;
	}

	public interface UpdateClickListener{
		void updateConfirm();
		void updateCancel();
		void updateBackClick();
	}

	// 下载
	private void downLoadFile() {
		// Uri.parse on a null downloadUrl would throw here, outside the try below.
		DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downloadUrl);
		Request request = new Request(uri);
		// 允许在移动网络和WiFi下下载
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
				| Request.NETWORK_WIFI);
		// The later setVisibleInDownloadsUi(true) call overrides this one, so the download is
		// listed.
		request.setVisibleInDownloadsUi(false);
		request.allowScanningByMediaScanner();
		// 在系统下载列表中显示
		request.setVisibleInDownloadsUi(true);

		request.setMimeType("application/cn.trinea.download.file");
		try {
			// 加入下载队列
			long id = dm.enqueue(request);
			// The enqueue id is stored as a string so it can be read back later through getApkId.
			UtilSharedPreference.setApkId(getApplicationContext(), Long.toString(id));
		} catch (Exception e) {
			Log.d("UpdateActivity", "download fial" + " url:" + downloadUrl + "Exception :"
					+ e.getMessage());
		}
	}

}
