/*
 * Sets up the app's shared modules once, when the process starts. onCreate stores this instance
 * and the application context in static fields, then builds the NoHttp request and download queues
 * and loads the saved user. It then registers with WeChat, configures the Umeng WeChat platform,
 * initializes the Baidu map SDK and starts the location client. Other classes reach these through
 * getInstance, baseContext and the lazy getters, which hand back the same queue on every call.
 */
package com.brabelia.client.base;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.baidu.mapapi.SDKInitializer;
import com.brabelia.client.net.URLConstant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.common.SocializeConstants;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.download.DownloadQueue;

/**
 * 该初始化类集中初始化App主要模块
 */
public class BrabeLiaApplication extends Application {

	/** 静态对象 */
	public static BrabeLiaApplication BrabeLia_Application = null;
	/** CarMeng程序的上下文,便于获取静态类使用 */
	public static Context baseContext;
	/**
	 * 判断主程序是否已退出
	 */
	public static boolean MainActivityIsDestroy = false;
	private Vibrator mVibrator;
	/** NoHttp请求的基类对象 */
	private RequestQueue noHttpRequeste;
	/** NoHttp下载的基类对象 */
	private DownloadQueue downloadQueue;

	/**
	 * Returns null until onCreate has run Initialize.
	 */
	public static BrabeLiaApplication getInstance() {
		return BrabeLia_Application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialize must run first: it sets BrabeLia_Application, which getWechat passes to
		// createWXAPI, and that would be null otherwise.
		Initialize();
		getWechat();
		initPlatformLogin();
		SDKInitializer.initialize(getApplicationContext());  
		// init must come before start, or start finds no LocationClient and does nothing.
		LSBLocationClient.getInstance().init(getApplicationContext());
		LSBLocationClient.getInstance().start();
	}

	/**
	 * 初始化分享
	 */
	private void initPlatformLogin() {
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		SocializeConstants.APPKEY = "YOUR_UMENG_APP_KEY";
	}

	private void Initialize() {
		BrabeLia_Application = this;
		baseContext = getApplicationContext();
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		// URLConstant and User receive the instance stored on the first line of this method, so
		// that assignment has to stay first.
		URLConstant.init(BrabeLia_Application);
		NoHttp.init(this);
		User.getInstance().initUserInfo(BrabeLia_Application);
		getNoHttpRequest();
		getNoHttpDownLoad();
	}

	/**
	 * Creates the queue on the first call and returns that same queue afterwards; Initialize calls
	 * it early so the queue exists before any other caller asks for it.
	 */
	public RequestQueue getNoHttpRequest() {
		if (noHttpRequeste == null)
			noHttpRequeste = NoHttp.newRequestQueue();
		return noHttpRequeste;
	}

	public DownloadQueue getNoHttpDownLoad() {
		if (downloadQueue == null)
			downloadQueue = NoHttp.newDownloadQueue();
		return downloadQueue;
	}

	private static IWXAPI api;

	public static IWXAPI getWechat() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(BrabeLia_Application,
					"YOUR_WECHAT_APP_ID", true);

			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		api.registerApp("YOUR_WECHAT_APP_ID");
		return api;
	}

}
