/*
 * Builds NoHttp string and download requests from a RequestConfig and queues them on the
 * application's shared request and download queues. post and get set timeouts and a cancel sign,
 * then setHttpRequest copies the parameters and installs a callback. That callback turns the
 * library's success or failure into a ResponseResult for the IResponseListener. The download
 * overloads differ in where the file goes and in whether download events reach the caller. Each
 * call returns the queued request so that a caller can cancel it.
 */
package com.brabelia.client.net;

import android.content.Context;
import android.util.Log;

import com.brabelia.client.base.BrabeLiaApplication;
import com.brabelia.client.interfaces.IResponseListener;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NoHttps {
	/**
	 * Read timeout in milliseconds, 20 000 ms, which RequestConfig uses as its default.
	 */
	public static final int DEFAULT_REQUEST_TIMEOUT = 20 * 1000;
	/**Post请求
	 * @param context
	 * @param listener
	 * @param rc
	 * @param https
	 * @return
	 */
	public static Request<String> post(Context context,final IResponseListener listener, final RequestConfig rc,Boolean https) {
		Request<String> request= NoHttp.createStringRequest(rc.url, RequestMethod.POST);
		// POST fixes the connect timeout at 10 s, while the read timeout comes from the config and
		// is 20 s unless changed.
		request.setConnectTimeout(10*1000);
		request.setReadTimeout(rc.requestTimeout);
		// The context serves as the cancel sign, the key the library matches when requests are
		// cancelled by sign.
		request.setCancelSign(context);
		setHttpRequest(context, listener, rc, https, request);
		return request;
    }
    
	/**Get请求
	 * @param context
	 * @param listener
	 * @param rc
	 * @param https
	 * @return
	 */
	public static Request<String> get(Context context,final IResponseListener listener, final RequestConfig rc,Boolean https) {
		Request<String> request= NoHttp.createStringRequest(rc.url, RequestMethod.GET);
		// GET sets only the read timeout, so the connect timeout stays at the library default.
		request.setReadTimeout(rc.requestTimeout);
		request.setCancelSign(context);
		setHttpRequest(context, listener, rc, https, request);
		return request;
    }

	private static void setHttpRequest(Context context, final IResponseListener listener, final RequestConfig rc, Boolean https,
                                       Request<String> request) {
		// 添加请求参数
        Iterator<Map.Entry<String, Object>> iter=rc.params.entrySet().iterator();  
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();  
            Object key = entry.getKey();  
            Object val = entry.getValue(); 
            if(val!=null){
            	if(val instanceof FileBinary){
            		FileBinary fileBinary = (FileBinary)val;
            		request.add(String.valueOf(key), fileBinary);
            	}else{
            		request.add(String.valueOf(key), String.valueOf(val));
            	}	
            }else{
            	request.add(String.valueOf(key), "");
            }
        }  
        Log.e("开始请求网络","url="+rc.url+"参数="+rc.params.toString());
        // The request goes onto the application's shared queue with a time-based what value, which
        // none of these callbacks read.
        BrabeLiaApplication.getInstance().getNoHttpRequest().add((int) System.currentTimeMillis()/1000, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				Object data = response.get();
				// A null body becomes "{}" so listeners receive non-null data; NetWork calls
				// toString on it.
				if(data==null){
					data="{}";
				}
				final ResponseResult responseResult = new ResponseResult(ResponseCode.RESPONSE_CODE_SUCCESS,data);
				// The listener is called before logging, so a body that is not JSON only makes the
				// log step throw, and that exception is caught and printed.
				listener.response(true, rc, responseResult);
				try {
					Log.e("成功","rt="+rc.url+new JSONObject(""+data.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
								 long networkMillis) {
				
				String msg = null;
				// Each library error type maps to a fixed user message; server errors and any
				// unlisted type share the busy-server text.
				if (exception instanceof ServerError) {
					msg = "服务器繁忙，请稍后再试";
				} else if (exception instanceof NetworkError) {
					msg = "请检查网络";
				} else if (exception instanceof TimeoutError) {
					msg = "请求超时，网络不好或者服务器不稳定";
				} else if (exception instanceof UnKnownHostError) {
					msg = "未发现指定服务器";
				} else if (exception instanceof URLError) {
					msg = "URL错误";
				} else if (exception instanceof NotFoundCacheError) {
					msg = "没有发现缓存";
				} else {
					msg = "服务器繁忙，请稍后再试";
				}
				  
                // Failures use code -1, the value ResponseCode names RESPONSE_CODE_NULL, with the
                // message as data so that NetWork can show it as a tip.
                final ResponseResult responseResult = new ResponseResult(-1,msg);
				listener.response(false, rc, responseResult);
                Log.e("失败","rt="+msg+",错误码="+responseCode);
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	public static DownloadRequest downLoad(Context context, IResponseListener listener, RequestConfig rc) {
		// Saves under the default folder with the fixed name "fileName", and every download
		// callback here is empty.
		DownloadRequest downloadRequest = NoHttp.createDownloadRequest(rc.url, RequestConfig.DEFAULT_SAVE_FILE_PATH, "fileName", true, false);
		BrabeLiaApplication.getInstance().getNoHttpDownLoad().add((int) (System.currentTimeMillis() / 1000), downloadRequest,
				new DownloadListener() {
				@Override
				public void onDownloadError(int what, Exception exception) {
				}
				@Override
				public void onProgress(int what, int progress, long fileCount) {
				}
				@Override
				public void onStart(int what, boolean isResume, long beforeLength, Headers responseHeaders, long allCount) {
				}
				@Override
				public void onFinish(int what, String filePath) {
				}
				@Override
				public void onCancel(int what) {
				}
			});
		return downloadRequest;
	}
	public static DownloadRequest downLoad(Context context, final DownloadListener listener, RequestConfig rc,String fileName) {
		// Same as above, but with the caller's file name, and each download event is passed
		// straight on to the caller's listener.
		DownloadRequest downloadRequest = NoHttp.createDownloadRequest(rc.url, RequestConfig.DEFAULT_SAVE_FILE_PATH, fileName, true, false);
		BrabeLiaApplication.getInstance().getNoHttpDownLoad().add((int) (System.currentTimeMillis() / 1000), downloadRequest,
				new DownloadListener() {

					@Override
					public void onDownloadError(int what, Exception exception) {
						listener.onDownloadError(what,exception);
					}

					@Override
					public void onProgress(int what, int progress, long fileCount) {
						listener.onProgress(what,progress,fileCount);
					}

					@Override
					public void onStart(int what, boolean isResume, long beforeLength, Headers responseHeaders, long allCount) {
						listener.onStart(what, isResume, beforeLength, responseHeaders, allCount);
					}

					@Override
					public void onFinish(int what, String filePath) {
						listener.onFinish(what,filePath);
                    }

					@Override
					public void onCancel(int what) {
						listener.onCancel(what);
					}
				});
		return downloadRequest;
	}

	public static DownloadRequest downLoad(Context context, final DownloadListener listener, RequestConfig rc,String folder,String fileName) {
		// Like the previous overload, except that the caller also chooses the target folder
		// instead of DEFAULT_SAVE_FILE_PATH.
		DownloadRequest downloadRequest = NoHttp.createDownloadRequest(rc.url, folder, fileName, true, false);
		BrabeLiaApplication.getInstance().getNoHttpDownLoad().add((int) (System.currentTimeMillis() / 1000), downloadRequest,
				new DownloadListener() {

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        listener.onDownloadError(what,exception);
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount) {
                        listener.onProgress(what,progress,fileCount);
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long beforeLength, Headers responseHeaders, long allCount) {
                        listener.onStart(what, isResume, beforeLength, responseHeaders, allCount);
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        listener.onFinish(what,filePath);
                    }

                    @Override
                    public void onCancel(int what) {
                        listener.onCancel(what);
                    }
                });
		return downloadRequest;
	}

	/**
	 * 取消某个请求
	 * @param request
	 */
	public static void cancelRequest(Request<String> request) {
        // A null request is ignored, so callers may pass a request that was never created.
        if (request != null) {
            request.cancel(true);
        }
    }

}
