/*
 * Integer result codes with their meanings. In the networking code here only RESPONSE_CODE_SUCCESS
 * is used, for every successful NoHttp response, while failures use a literal -1 equal to
 * RESPONSE_CODE_NULL.
 */
package com.brabelia.client.net;

public class ResponseCode {
	
	/**
	 * Set whenever the HTTP call itself succeeded, regardless of what the body contains.
	 */
	public static final int RESPONSE_CODE_SUCCESS = 0;//   成功
	public static final int RESPONSE_CODE_REQUSTHTTP_ISPOST = 2010101;//   请求http方式:https为post,http为get
	public static final int RESPONSE_CODE_TOKEN_ISNUNULL = 2010201;//   缺少token值
	public static final int RESPONSE_CODE_TOKEN_INCORRECT = 2010202;//   token错误
	public static final int RESPONSE_CODE_PUBLICPARMS_ISNUNULL = 2010301;//    缺少公共参数(签名、时间戳、版本)
	public static final int RESPONSE_CODE_PORT_INEXISTENCE = 1020101;//    接口不存在
	public static final int RESPONSE_CODE_REQUST_FREQUENTLY = 1030201;//    请求过于频繁
	public static final int RESPONSE_CODE_NOTIDENTIFICATION = 2020101;//    当前用户没有登录态
	public static final int RESPONSE_CODE_SERVICE_ERROR = 20001;//    服务连接超时
	public static final int RESPONSE_CODE_TIME_OUT = 10002;//    请求超时
	public static final int RESPONSE_CODE_NO_NETWORK = 10001;//    网络连接错误
	public static final int RESPONSE_CODE_NULL = -1;//    无数据返回
	public static final int RESPONSE_CODE_PARSE_ERROR = -200003;//    数据解析错误
	public static final int RESPONSE_CODE_TOKEN_INVALID = -200002;//    token失效
	public static final int RESPONSE_CODE_LOGINSIGN_INCORRECT = 2020102;//    数字签名错误
	public static final int RESPONSE_CODE_SYSTEM_ERRORS = 1000000;//    系统错误

}
