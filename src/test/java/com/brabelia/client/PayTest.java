package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.widget.EditText;

import com.brabelia.client.activity.BuyDetailsActivity;
import com.brabelia.client.activity.LoginActivity;
import com.brabelia.client.activity.OrderDetailsActivity;
import com.brabelia.client.base.BrabeLiaApplication;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.UserInfo;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.ClientNetWork;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

/** Paying an offer (BuyDetailsActivity) through the WeChat stand-in, and the rules it rests on. */
public class PayTest extends Robo {
	/** AccountKey of the seed account 13800000001. */
	static final String KEY = "a1f0c3d2e5b64a7f9c8d000000000001";

	/**
	 * BrabeLiaApplication keeps its WeChat handle in a static made with the first test's application;
	 * the stand-in would start WXPayEntryActivity in that old application. One process has one application.
	 */
	@Before
	public void freshWeChat() {
		ReflectionHelpers.setStaticField(BrabeLiaApplication.class, "api", null);
	}

	private static BuyDetailsActivity buy(String offer, String discount) {
		return Robolectric.buildActivity(BuyDetailsActivity.class,
				new Intent().putExtra("txtID", offer).putExtra("discount", discount)).setup().get();
	}

	/** Typed key by key, each through the field's input filters. */
	private static void type(EditText e, String keys) {
		for (char c : keys.toCharArray()) e.getText().append(c);
	}

	private static void outsideDiscount(BuyDetailsActivity b, String amount) {
		b.findViewById(R.id.alter).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		type(d.findViewById(R.id.dialog_text), amount);
		d.findViewById(R.id.dialog_confirm).performClick();
	}

	private static Intent started() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		return app.getNextStartedActivity();
	}

	/** Taps pay; returns the reply the WeChat stand-in sends to WXPayEntryActivity. */
	private static Intent pay(BuyDetailsActivity b) {
		b.findViewById(R.id.login_btn).performClick();
		Intent wx = started();
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		return wx;
	}

	/** The toast that the action brings, at once or when the server answers. */
	private static String toast(Runnable action) {
		ShadowToast.reset();
		action.run();
		return lastToast();
	}

	/** The server's raw reply to a call the app's network layer makes for the test. */
	private static String reply(Consumer<IResponseListener> call) {
		String[] r = {null};
		call.accept((ok, rc, rt) -> r[0] = "" + rt.responseData);
		waitFor(() -> r[0] != null);
		return r[0];
	}

	@Test
	public void payUnpaidThenPaid() {
		BuyDetailsActivity b = buy("1", "8.5");
		assertEquals("8.5折", text(b, R.id.order_discount));
		type(b.findViewById(R.id.total_money), "100");
		assertEquals("￥85.00", text(b, R.id.order_discount_sum));
		outsideDiscount(b, "20");
		assertEquals("20", text(b, R.id.nofavorable_money));
		assertEquals("￥68.00", text(b, R.id.order_discount_sum));
		assertEquals("￥88.00", text(b, R.id.total));

		b.findViewById(R.id.login_btn).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
		((EditText) login.findViewById(R.id.edit_input_number)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_input_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);

		Robolectric.buildActivity(WXPayEntryActivity.class, pay(b)).setup();
		assertEquals("取消支付", lastToast());
		assertFalse(b.isFinishing());

		Intent paid = new Intent(pay(b)).putExtra(PayResp.EXTRA_ERR_CODE, 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(b.isFinishing());
		Intent next = started();
		assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		String order = next.getStringExtra("txtOrderID");
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
		waitFor(() -> text(details, R.id.txtPaidAmount).length() > 0);
		assertTrue(text(details, R.id.txtOrderAmount).endsWith("￥100.00"));
		assertTrue(text(details, R.id.txtPaidAmount).endsWith("￥88.00"));
		assertTrue(text(details, R.id.txtDiscountAmount).endsWith("￥12.00"));

		// MerchantsPay marked that order paid, and only that one: the unpaid first order is not listed.
		String[] paidOrders = {""};
		waitFor(() -> (paidOrders[0] = reply(l -> new CarNet(details, l).OrdersList(KEY, "1", "10"))).contains(order));
		assertEquals(1, paidOrders[0].split("txtOrderID").length - 1);
	}

	/** EditInputFilter: digits, one point, at most two decimals, no leading point. */
	@Test
	public void amountFilter() {
		EditText total = buy("1", "8.5").findViewById(R.id.total_money);
		type(total, ".a1-.2.345");
		assertEquals("1.23", total.getText().toString());
		total.getText().insert(2, "5");
		assertEquals("1.23", total.getText().toString());
		total.getText().insert(0, "9");
		assertEquals("91.23", total.getText().toString());
	}

	/** Sums shown vs the server's order Amount; the refusals of the screen and of the server. */
	@Test
	public void discountSumsAndRefusals() throws Exception {
		BuyDetailsActivity b = buy("1", "8.5");
		type(b.findViewById(R.id.total_money), "33.33");
		outsideDiscount(b, "10.01");
		assertEquals("￥19.82", text(b, R.id.order_discount_sum));
		assertEquals("￥29.83", text(b, R.id.total));
		String made = reply(l -> new ClientNetWork(b, l).MerchantsActivityPay("1", KEY, "33.33", "10.01"));
		assertTrue(made.contains("\"Amount\":\"29.83\""));
		// the server refuses pay parameters for another amount: its message shows and WeChat is not called
		SimpleArrayMap<String, Object> order = JsonParseUtils.MerchantsActivityPay(made);
		assertEquals("订单金额不符", toast(() -> new ClientNetWork(b, b).getParam("" + order.get("txtOrderID"), "1", KEY,
				"29.84", "" + order.get("txtWeiXinPayNo"), "" + order.get("txtOrderTitle"))));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		((EditText) b.findViewById(R.id.total_money)).getText().insert(0, "3");
		assertEquals("0.00", text(b, R.id.nofavorable_money));
		assertEquals("￥283.33", text(b, R.id.total));
		outsideDiscount(b, "333.34");
		assertEquals("不享优惠金额不能大于总金额", lastToast());
		outsideDiscount(b, "");
		assertEquals("请输入不享优惠金额", lastToast());

		BuyDetailsActivity free = buy("7", "0");
		outsideDiscount(free, "1");
		assertEquals("请输入总金额", lastToast());
		type(free.findViewById(R.id.total_money), "50");
		assertEquals("￥50.00", text(free, R.id.total));

		UserInfo u = new UserInfo();
		u.setLOGIN(true);
		u.setAccountKey("stale");
		User.getInstance().saveUserSettings(RuntimeEnvironment.getApplication(), u);
		assertEquals("用户不存在或登录已失效，请重新登录", toast(free.findViewById(R.id.login_btn)::performClick));
		((EditText) free.findViewById(R.id.total_money)).setText("");
		free.findViewById(R.id.login_btn).performClick();
		assertEquals("总金额不能为空", lastToast());
		type(free.findViewById(R.id.total_money), "0.00");
		free.findViewById(R.id.login_btn).performClick();
		assertEquals("总金额不能为零", lastToast());
	}
}
