/*
 * Holds the loading-view and tip settings that NetWork consults. It loads its flags and tip style
 * from app resources and shows tips as a toast or a dialog.
 */
package com.brabelia.client.net;

import android.content.Context;

import com.brabelia.client.R;
import com.brabelia.client.customview.CommDialog;
import com.brabelia.client.customview.CommProgressDialog;
import com.brabelia.client.interfaces.ILoadingListening;
import com.brabelia.client.utils.CommToast;

public class TpisViewConfig {
	public boolean isShowLoading=true;
	public boolean isCommTips=true;//消息提示、是否显示service和client端通用接口提示
	public boolean isClientCommTips=true;//是否显示client端通用接口提示
	public boolean isServiceCommTips=true;//是否显示service端通用接口提示
	public String TIPS_TYPE_DIALOG="dialog";//提示
	public String TIPS_TYPE_TOAST="toast";//提示
	public String TIPS_TYPE=TIPS_TYPE_TOAST;//提示
	public ILoadingListening loadingView=null;
	private Context mContext;
	public TpisViewConfig(Context context){
		mContext=context;
		// Resource values replace the field defaults declared above.
		TIPS_TYPE=mContext.getString(R.string.tips_type);
		isCommTips=mContext.getResources().getBoolean(R.bool.is_comm_tips);
		isShowLoading=mContext.getResources().getBoolean(R.bool.is_showloading);
		isClientCommTips=mContext.getResources().getBoolean(R.bool.is_client_comm_tips);
		isServiceCommTips=mContext.getResources().getBoolean(R.bool.is_service_comm_tips);
		// The dialog is created only when loading is enabled, so loadingView can stay null and
		// callers check for it.
		if(isShowLoading){
			loadingView=new CommProgressDialog(context);
		}
	}
	public void setLoadingView(ILoadingListening loading){
		loadingView=loading;
	}
	public void showTips(int resID){
		showTips(mContext.getString(resID));
	}
	public void showTips(String message){
		// A new toast or dialog is built on each call; any TIPS_TYPE other than the toast value
		// yields a dialog titled with the message.
		if(isCommTips){
			ILoadingListening tipsView=null;
			if(TIPS_TYPE.equals(TIPS_TYPE_TOAST)){
				tipsView=new CommToast(mContext, message);
			}else{
				tipsView=new CommDialog(mContext);
				((CommDialog) tipsView).setTitle(message);
			}
			tipsView.showLoading();
		}
	}
	public static int getStringId(Context context, String name) {
		// getIdentifier returns 0 when no string of that name exists in the app package.
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}
}
