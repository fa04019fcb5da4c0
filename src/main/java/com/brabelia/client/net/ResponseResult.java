/*
 * Pairs a result code with its payload, either a response body or a message.
 */
package com.brabelia.client.net;

public class ResponseResult {
	
	public int responseCode = -1;
	public Object responseData = null;
	public ResponseResult(int responseCode,Object responseData){
		this.responseCode=responseCode;
		this.responseData=responseData;
	}
}
