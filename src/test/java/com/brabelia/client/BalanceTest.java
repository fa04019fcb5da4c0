package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelia.client.activity.AccountBalanceActivity;
import com.brabelia.client.activity.BalanceActivity;
import com.brabelia.client.activity.WxWithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Balance, WeChat bind, withdraw, balance flow, unbind. */
public class BalanceTest extends Robo {

	/** Types an amount, confirms the dialog that asks "确定要提现吗？" and returns the toast. */
	private static String withdraw(WxWithdrawActivity w, String amount) {
		((EditText) w.findViewById(R.id.edit_cash)).setText(amount);
		w.findViewById(R.id.confirm_cash).performClick();
		return toastAfter(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
	}

	@Test
	public void bindWithdrawFlowUnbind() {
		login("13800000001", "123456");
		BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		waitFor(() -> text(b, R.id.rel_balance).equals("账户余额：100.00"));
		assertEquals("绑定微信", text(b, R.id.bd_weixin));
		assertEquals(View.GONE, b.findViewById(R.id.cancel_indent).getVisibility());

		// bind: WeChat sign-in -> "follow the service account" dialog -> subscribe -> BindWeiXin -> user info
		b.findViewById(R.id.rel_indent).performClick();
		waitFor(() -> text(b, R.id.user_name).startsWith("微信用户"));
		Dialog follow = ShadowDialog.getShownDialogs().stream()
				.filter(d -> d.findViewById(R.id.dialog_text) != null).findFirst().get();
		assertTrue(((TextView) follow.findViewById(R.id.dialog_text)).getText().toString().contains("关注微信公众号"));
		assertFalse(follow.isShowing());
		assertEquals("微信提现", text(b, R.id.bd_weixin));
		assertEquals(View.VISIBLE, b.findViewById(R.id.cancel_indent).getVisibility());
		String nickname = text(b, R.id.user_name);

		// logging in again brings the stored WeChat info back (UpdateWeiXinInfo reached the server)
		login("13800000001", "123456");
		BalanceActivity b2 = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		assertEquals(nickname, text(b2, R.id.user_name));
		assertEquals("微信提现", text(b2, R.id.bd_weixin));

		// withdraw: more than the balance is refused, 10.00 goes through
		b2.findViewById(R.id.rel_indent).performClick();
		Intent open = shadowOf(b2).getNextStartedActivity();
		WxWithdrawActivity w = Robolectric.buildActivity(WxWithdrawActivity.class, open).setup().get();
		assertEquals("余额不足", withdraw(w, "1000"));
		((EditText) w.findViewById(R.id.edit_cash)).setText("10");
		w.findViewById(R.id.confirm_cash).performClick();
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		((EditText) w.findViewById(R.id.edit_cash)).setText("20"); // edited while the request is in flight
		assertEquals("提现成功", lastToast());
		assertTrue(w.isFinishing());
		shadowOf(b2).receiveResult(open, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		waitFor(() -> text(b2, R.id.rel_balance).equals("账户余额：90.00"));

		// balance flow, newest first: the withdrawal above the two seed rows
		b2.findViewById(R.id.rel_balance).performClick();
		AccountBalanceActivity flow = Robolectric.buildActivity(AccountBalanceActivity.class,
				shadowOf(b2).getNextStartedActivity()).setup().get();
		ListView list = flow.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 3);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).endsWith("-10.00"));

		// unbind: the code button shows a fetched code; a wrong ID is refused and a new code fetched
		b2.findViewById(R.id.cancel_indent).performClick();
		Dialog unbind = ShadowDialog.getLatestDialog();
		TextView code = unbind.findViewById(R.id.dialog_other);
		waitFor(() -> code.getText().toString().matches("\\d{4}"));
		((EditText) unbind.findViewById(R.id.dialog_text)).setText(code.getText());
		((EditText) unbind.findViewById(R.id.dialog_card)).setText("0000");
		assertEquals("身份证后4位不正确", toastAfter(unbind.findViewById(R.id.dialog_confirm)));
		Dialog loading = ShadowDialog.getLatestDialog(); // while the new code is fetched
		waitFor(() -> !loading.isShowing());
		((EditText) unbind.findViewById(R.id.dialog_text)).setText(code.getText());
		((EditText) unbind.findViewById(R.id.dialog_card)).setText("1234");
		assertEquals("解绑微信成功", toastAfter(unbind.findViewById(R.id.dialog_confirm)));
		assertFalse(unbind.isShowing());
		assertEquals("绑定微信", text(b2, R.id.bd_weixin));
		assertEquals("--", text(b2, R.id.user_name));
	}

	@Test
	public void withdrawRefusals() {
		login("13800000002", "abc12345");
		WxWithdrawActivity w = Robolectric.buildActivity(WxWithdrawActivity.class).setup().get();
		assertEquals("请输入要提现的正确金额", toastAfter(w.findViewById(R.id.confirm_cash)));
		assertEquals("请先绑定微信", withdraw(w, "1"));
		assertFalse(w.isFinishing());
	}
}
