package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.util.SimpleArrayMap;

import com.brabelia.client.bean.RmdMerchant;
import com.brabelia.client.bean.WXpayReq;
import com.brabelia.client.bean.XGNofity;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.SignatureTools;
import com.brabelia.client.net.URLConstant;

import org.json.JSONException;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

/** The rules every reply rests on: JsonParseUtils' defaults and missing keys, SignatureTools' order and hash. */
public class ParseTest extends Robo {

	@Test
	public void parsersFillDefaultsForMissingKeys() throws Exception {
		// StatusCode -1 and Message "" when absent; Data's fields only when Data is there, "" inside it
		SimpleArrayMap<String, Object> m = JsonParseUtils.login("{}");
		assertEquals(-1, m.get("StatusCode"));
		assertEquals("", m.get("Message"));
		assertNull(m.get("AccountKey"));
		m = JsonParseUtils.login("{\"StatusCode\":\"1\",\"Data\":{}}");
		assertEquals(1, m.get("StatusCode"));
		assertEquals("", m.get("AccountKey"));
		assertEquals(0, JsonParseUtils.Register("{\"StatusCode\":\"x\"}").get("StatusCode"));
		// the upload reply has no Message entry at all
		assertFalse(JsonParseUtils.MainPic("{\"StatusCode\":1}").containsKey("Message"));
		// lowercase "data" for subscribe and getParam; "Data" is not read there
		assertEquals("o1", JsonParseUtils.subscribe("{\"data\":{\"openid_cym\":\"o1\"}}").get("openid_cym"));
		assertNull(JsonParseUtils.subscribe("{\"Data\":{\"openid_cym\":\"o1\"}}").get("openid_cym"));
		WXpayReq pay = (WXpayReq) JsonParseUtils.getParam("{\"data\":{\"prepayid\":\"p1\"}}").get("list");
		assertEquals("p1 ", pay.getPrepayId() + " " + pay.getSign());
		assertFalse(JsonParseUtils.getParam("{\"Data\":{}}").containsKey("list"));
		// lists: present only when Data.List (Data.MeaasgeList) is; a null List gives an empty one
		assertFalse(JsonParseUtils.MyMerchants("{\"Data\":{}}").containsKey("list"));
		assertEquals(0, ((List<?>) JsonParseUtils.MyMerchants("{\"Data\":{\"List\":null}}").get("list")).size());
		List<XGNofity> msgs = (List<XGNofity>) JsonParseUtils.Messages("{\"Data\":{\"MeaasgeList\":[{\"content\":\"c\"}]}}").get("list");
		assertEquals(0, msgs.get(0).getType());
		// list rows: picture prefixed even when missing, distance truncated, discount NaN when missing
		RmdMerchant r = ((List<RmdMerchant>) JsonParseUtils.RecommendMerchants(
				"{\"Data\":{\"List\":[{\"txtDistance\":1.9}]}}").get("list")).get(0);
		assertEquals(URLConstant.URLIMG, r.getTxtMainPic());
		assertEquals(1, r.getTxtDistance());
		assertTrue(r.getTxtDiscount().isNaN());
		// the version reply marks a missing Data
		assertTrue(JsonParseUtils.getNewVersionInfo("{}").containsKey("Data"));
		assertFalse(JsonParseUtils.getNewVersionInfo("{\"Data\":{}}").containsKey("Data"));
		// the push parser: type -1, content "", orderID "0" when absent; a non-numeric type is 0
		XGNofity n = JsonParseUtils.getXGNotify("{}");
		assertEquals("-1||0", n.getType() + "|" + n.getContent() + "|" + n.getOrderID());
		assertEquals(0, JsonParseUtils.getXGNotify("{\"type\":\"x\"}").getType());
		try {
			JsonParseUtils.Banner("<html>");
			fail("not a JSON object");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void signatureSortsFieldsWithTheSecretThenHashes() throws Exception {
		HashMap<String, Object> p = new HashMap<>();
		p.put("txtCost", "5");
		p.put("OrderID", "9");
		p.put("AccountKey", "k");
		String sorted = "AccountKey=k&OrderID=9&signature=SIGNATURE_SECRET_PLACEHOLDER&txtCost=5";
		assertEquals(hex("SHA-1", hex("MD5", sorted)), SignatureTools.md5Hash(p));
		assertEquals(3, p.size()); // the secret is not left among the fields
		assertEquals("AccountKey=k&OrderID=9&txtCost=5", SignatureTools.sortMap(p));
	}

	private static String hex(String algorithm, String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)))
			b.append(String.format("%02x", x));
		return b.toString();
	}
}
