/*
 * Wraps the static NoHttps calls for one screen. A request first checks connectivity, shows an
 * optional loading view, then picks GET or POST and http or https from its RequestConfig. Each
 * NoHttps call gets the shared inner responseListener, which hides the loading view, shows a
 * common tip on failure and passes the result to the caller's listener. The TpisViewConfig held in
 * vc decides whether loading views and tips appear.
 */
package com.brabelia.client.net;

import android.content.Context;
import android.util.Log;

import com.brabelia.client.R;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWork {
	private final String TAG = "NetWork";
	private Context mContext;
	private TpisViewConfig vc;
	private IResponseListener mCallBackResponseListener = null; 
	public NetWork(Context context){
		mContext=context;
		if(vc==null){
			vc=new TpisViewConfig(context);
		}
	}
	public NetWork(Context context,IResponseListener listener) {
		mCallBackResponseListener=listener;
		mContext=context;
		if(vc==null){
			vc=new TpisViewConfig(context);
		}
	}
	public NetWork(Context context,IResponseListener listener,TpisViewConfig viewConfig){
		mCallBackResponseListener=listener;
		mContext=context;
		vc=viewConfig;
	}
	/**
	 * 不显示加载框，开启通用提示
	 * @param context
	 * @param listener
	 * @param isTips
	 */
	public NetWork(Context context,IResponseListener listener,boolean isTips){
		mCallBackResponseListener=listener;
		mContext=context;
		if(vc==null){
			vc=new TpisViewConfig(context);
			vc.isCommTips=true;
			vc.isShowLoading=false;
		}
	}
	public void setCallBackResponseListener(IResponseListener c){
		mCallBackResponseListener=c;
	}
	public void request(final RequestConfig rc){
		// Without a network the caller still gets a callback, with success false and code -1. No
		// loading view has been shown yet, so nothing needs hiding.
		if(!Tools.hasNetwork(mContext)){
			CommToast.showToast(mContext, R.string.no_network);
			if(mCallBackResponseListener!=null){
				mCallBackResponseListener.response(false, rc, new ResponseResult(-1,""));
			}
			return;
		}
    	if(vc.isShowLoading&&vc.loadingView!=null)vc.loadingView.showLoading();
    	Log.d(TAG,"request > "+rc.url+"?"+rc.params.toString());
    	// Only an exact "get" selects GET, and only REQUEST_TYPE_HTTP selects plain http; any
    	// other value falls through to POST or https.
    	if(rc.httpType.equals(RequestConfig.HTTP_TYPE_GET)){
    		if(rc.requestType.equals(RequestConfig.REQUEST_TYPE_HTTP)){
        		httpGetRequest(rc);
    		}else{
    			httpsGetRequest(rc);
    		}
		}else{
			if(rc.requestType.equals(RequestConfig.REQUEST_TYPE_HTTP)){
				httpPostRequest(rc);
    		}else{
    			httpsPostRequest(rc);
    		}
		}
    }
	/**
	 * 文件下载
	 * @param rc
	 */
    public void downloadRequest(final RequestConfig rc){
    	if(vc.isShowLoading&&vc.loadingView!=null)vc.loadingView.showLoading();
		downloads(rc);
    }
    private IResponseListener responseListener = new IResponseListener() {
		@Override
		public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt){
			String debugString=rt.responseData.toString();
			try {
				debugString=new JSONObject(debugString).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The loading view is hidden before the null-listener check, so it is dismissed even
			// when no caller callback is set.
			if(vc.loadingView!=null)vc.loadingView.hiedLoading();
	    	if(mCallBackResponseListener==null){
	    		Log.d(TAG,"回调事件为null");
	    		return;
	    	}
			// A tip appears only for failed requests and only when both flags are on; for failures
			// the data is the message text built in NoHttps.
			if(vc.isCommTips&&vc.isClientCommTips){
				if(!isSuccess){//请求失败时显示通用提示
		    		vc.showTips(rt.responseData.toString());
		    	}
			}
			Log.d(TAG,"response > "+rc.url+"?"+debugString);
			mCallBackResponseListener.response(isSuccess, rc, rt);
    	
    	}
    };  
	private void httpPostRequest(final RequestConfig rc){
		NoHttps.post(mContext,responseListener, rc,false);
	}
	
	private void httpsPostRequest(final RequestConfig rc){
		NoHttps.post(mContext,responseListener, rc,true);
	}
	
	private void httpGetRequest(final RequestConfig rc){
		NoHttps.get(mContext,responseListener, rc,false);
	}
	
	private void httpsGetRequest(final RequestConfig rc){
		NoHttps.get(mContext,responseListener, rc,true);
	}
	
	private void downloads(final RequestConfig rc){
		NoHttps.downLoad(mContext, responseListener, rc);
	}
}
