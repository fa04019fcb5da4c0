/*
 * Describes one API call: its URL, parameter map, POST or GET, http or https, and read timeout.
 * NetWork and NoHttps read these fields when building the request.
 */
package com.brabelia.client.net;

import android.content.Context;
import android.os.Environment;

import com.brabelia.client.R;

import java.io.File;
import java.util.HashMap;

public class RequestConfig {
    /**
     * Evaluated once when the class loads; it ends with a separator so that a file name can be
     * appended directly.
     */
    public final static String DEFAULT_SAVE_FILE_PATH = Environment.getExternalStorageDirectory()+File.separator+"DYW"+File.separator+"download"+File.separator;
    public final static String HTTP_TYPE_POST="post";// 请求类型:post
    public final static String HTTP_TYPE_GET="get";// 请求类型:get
    public final static String REQUEST_TYPE_HTTP="request_type_http";// http请求
    public final static String REQUEST_TYPE_HTTPS="request_type_https";// Https请求
    public String url;// 接口URL
    public HashMap<String, Object> params;// 接口参数
    public String httpType=HTTP_TYPE_POST;// 请求类型:post
    public String requestType=REQUEST_TYPE_HTTPS;//请求方式:https
    public int requestTimeout = NoHttps.DEFAULT_REQUEST_TIMEOUT;
    private Context mComtext;
    public RequestConfig(Context context){
    	mComtext=context;
		params=new HashMap<String, Object>();
    	// The method read from resources replaces the POST default, while requestType keeps its
    	// https default.
    	httpType=mComtext.getString(R.string.url_http_request_type);
    }
	@Override
	public String toString() {
		return "url="+url+"params="+params.toString();
	}
    
}
