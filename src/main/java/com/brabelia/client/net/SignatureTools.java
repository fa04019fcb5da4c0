/*
 * Signs a parameter map. A key entry is added, all entries are joined in key order, and the joined
 * text is hashed with MD5 and then with SHA1.
 */
package com.brabelia.client.net;

import com.brabelia.client.utils.MD5;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成签名算法
 */
public class SignatureTools {
	/**
	 * 生成签名：排序拼接后先MD5再SHA1
	 * 
	 * @param params
	 *            参数集合(不需要加signature这个参数)
	 * @return
	 */
	public static String md5Hash(HashMap<String, Object> params) {
		// The key is inserted only for the join and removed right after, so the caller's map ends
		// without a signature entry.
		params.put("signature", "SIGNATURE_SECRET_PLACEHOLDER");// 签名密钥
		String strmd5 = sortMap(params);// md5加密前字符串
		params.remove("signature");
		strmd5 = MD5.getMessageDigest(strmd5.getBytes());// 加密
		String md5HashStr = MD5.SHA1(strmd5);
		return md5HashStr;
	}

	/**
	 * 按参数名升序排列后合成字符串
	 * 
	 * @param map
	 *            参数集合
	 * @return
	 */
	public static String sortMap(Map<String, Object> map) {
		Object[] taxisArray = map.keySet().toArray();
		// Keys sort in String order; for example, {b=2, a=1} joins to "a=1&b=2", with no trailing
		// &.
		Arrays.sort(taxisArray, new Comparator<Object>() {
			@Override
			public int compare(Object obj1, Object obj2) {
				if (obj1 instanceof String && obj2 instanceof String) {
					return obj1.toString().compareTo(obj2.toString());
				} else {
					return 0;
				}
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < taxisArray.length; i++) {
			String taxis = taxisArray[i].toString();
			sb.append(taxis + "=" + map.get(taxis));
			if (i != taxisArray.length - 1) {
				sb.append("&");
			}
		}
		return sb.toString();

	}
}
