/*
 * Robolectric tests that drive the account screens only through their views: fill types into
 * fields, buttons are clicked, and the toasts, started activities and the User singleton's login
 * state are checked. code() reads a verification code from its button once four digits show, and
 * that code is then typed like any other field. The refusal tests walk a table in which each row
 * changes only the fields it names, so the screen's checks are met one by one.
 */
package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brabelia.client.activity.AboutActivity;
import com.brabelia.client.activity.ChangePassword;
import com.brabelia.client.activity.LoginActivity;
import com.brabelia.client.activity.RegisterActivity;
import com.brabelia.client.activity.UserAgreement;
import com.brabelia.client.activity.ZingCodeActivity;
import com.brabelia.client.base.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgot password, user agreement and about, and the checks on those screens. */
public class AccountTest extends Robo {

	@Test
	public void login() {
		// The login completes asynchronously, so the toast and account details are checked only
		// after waitFor sees the logged-in state.
		LoginActivity a = loginScreen("13800000001", "123456");
		waitFor(() -> User.getInstance().userInfo.isLOGIN());
		assertEquals("登录成功", lastToast());
		assertEquals("13800000001", User.getInstance().userInfo.getUserName());
		assertFalse(User.getInstance().userInfo.getAccountKey().isEmpty());
		assertTrue(a.isFinishing());
	}

	@Test
	public void registerThenLogin() {
		// loginScreen with empty fields only supplies the screen whose register button opens
		// registration.
		RegisterActivity r = next(loginScreen("", ""), R.id.register_btn, RegisterActivity.class);
		// The first code(r) waits for the code fetched when the screen opens; clicking the button
		// requests another, and clearing its text makes the next code(r) wait for digits written
		// after the click.
		code(r);
		((TextView) click(r, R.id.get_verification_code_btn).findViewById(R.id.get_verification_code_btn)).setText("");
		String code = code(r); // a fresh code, fetched by the button
		fill(r, "张三", "13812345678", code, "654321", "654321", "123X");
		// The referrer scan must start ZingCodeActivity for a result, otherwise
		// getNextStartedActivityForResult finds nothing.
		Intent scan = shadowOf(click(r, R.id.coding)).getNextStartedActivityForResult().intent;
		assertEquals(ZingCodeActivity.class.getName(), scan.getComponent().getClassName());
		// A numeric "code" extra in the scan result is copied into the referrer field.
		shadowOf(r).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "13800000002"));
		assertEquals("13800000002", text(r, R.id.referrer));
		assertEquals("注册成功", toastOf(r, R.id.register_btn));
		assertTrue(r.isFinishing());
		loginScreen("13812345678", "654321");
		waitFor(() -> User.getInstance().userInfo.isLOGIN());
		// the agreement opens from the register screen
		next(r, R.id.user_agreement, UserAgreement.class);
	}

	@Test
	public void forgotPasswordThenLogin() {
		ChangePassword c = next(loginScreen("", ""), R.id.sz_pwd, ChangePassword.class);
		// A null name skips that field entirely, since fill looks up only the views it writes to.
		fill(c, null, "13800000002", code(c), "newpass88", "newpass88", "5678");
		assertEquals("密码修改成功", toastOf(c, R.id.register_btn));
		assertTrue(c.isFinishing());
		// Only the new password is used here, so the login proves the change took effect.
		loginScreen("13800000002", "newpass88");
		waitFor(() -> User.getInstance().userInfo.isLOGIN());
		// the forgot-password screen's terms link opens the about screen
		AboutActivity about = next(c, R.id.user_agreement, AboutActivity.class);
		assertEquals("版本号：1.0", text(about, R.id.app_version));
	}

	@Test
	public void loginRefusals() {
		LoginActivity a = loginScreen("", "123456");
		assertEquals("手机号不能为空", lastToast());
		// Null fields keep their text, so the number stays while the password is emptied.
		fill(a, null, "13800000001", null, "", null, null);
		assertEquals("密码不能为空", toastOf(a, R.id.login_btn));
		// A wrong password for an existing number is refused and the user stays logged out on the
		// same screen.
		fill(a, null, null, null, "1234567", null, null);
		assertEquals("密码错误", toastOf(a, R.id.login_btn));
		assertFalse(User.getInstance().userInfo.isLOGIN());
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerRefusals() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = code(r);
		// Rows are applied in order and each keeps the earlier fields, so every row clears one
		// check and names the next toast: "张" and "张3" fail the name check, 5 and 17 characters
		// fall outside the 6-16 password range, and "123456" moves on to the confirmation.
		String[][] steps = { // name, number, code, password, again, ID digits -> toast (null: unchanged)
				{ "", "", "", "", "", "", "用户名不能为空！" }, { "张", null, null, null, null, null, "请输入正确的姓名" },
				{ "张3", null, null, null, null, null, "请输入正确的姓名" }, { "张三", null, null, null, null, null, "手机号不能为空" },
				{ null, "1381234567", null, null, null, null, "请输入11位手机号" },
				{ null, "12812345678", null, null, null, null, "请输入正确的手机号" },
				{ null, "13812340000", null, null, null, null, "验证码不能为空" },
				{ null, null, "x" + code, null, null, null, "验证码错误" }, { null, null, code, null, null, null, "密码不能为空" },
				{ null, null, null, "12345", null, null, "密码只能为6-16位字符" },
				{ null, null, null, "12345678901234567", null, null, "密码只能为6-16位字符" },
				{ null, null, null, "123456", null, null, "确认密码不能为空" }, { null, null, null, null, "123457", null, "两次输入的密码不一致" },
				{ null, null, null, null, "123456", null, "身份证后4位不能为空" }, { null, null, null, null, null, "123", "请输入身份证后4位" },
				{ null, null, null, null, null, "12a4", "请输入正确的数字" } };
		for (String[] s : steps) {
			fill(r, s[0], s[1], s[2], s[3], s[4], s[5]);
			assertEquals(s[6], toastOf(r, R.id.register_btn));
		}
		// With valid ID digits every field passes, leaving only the agreement box and the
		// duplicate number to test.
		fill(r, null, null, null, null, null, "1234");
		assertTrue(((android.widget.CheckBox) r.findViewById(R.id.checkbox)).isChecked());
		r.findViewById(R.id.checkbox).performClick(); // untick the agreement
		assertEquals("请阅读并同意《车友联盟用户条款》", toastOf(r, R.id.register_btn));
		r.findViewById(R.id.checkbox).performClick();
		// 13800000001 is the number the login test signs in with, so registering it again is
		// refused.
		fill(r, null, "13800000001", null, null, null, null);
		assertEquals("该账号已注册", toastOf(r, R.id.register_btn));
		assertFalse(r.isFinishing());
	}

	@Test
	public void forgotPasswordRefusals() {
		ChangePassword c = Robolectric.buildActivity(ChangePassword.class).setup().get();
		String code = code(c);
		// Same scheme as registerRefusals without the name column, so s[0] is the phone number and
		// s[5] the toast.
		String[][] steps = { { "", "", "", "", "", "手机号不能为空" }, { "1380000000", null, null, null, null, "请输入11位手机号" },
				{ "10800000001", null, null, null, null, "请输入正确的手机号" }, { "13800000001", null, null, null, null, "验证码不能为空" },
				{ null, "0" + code, null, null, null, "验证码错误" }, { null, code, null, null, null, "密码不能为空" },
				{ null, null, "12345", null, null, "密码只能为6-16位字符" }, { null, null, "654321", "654312", null, "两次输入的密码不一致" },
				{ null, null, null, "654321", null, "身份证后4位不能为空" },
				{ null, null, null, null, "12345", "请输入身份证后4位" }, { null, null, null, null, "x234", "请输入正确的数字" } };
		for (String[] s : steps) {
			fill(c, null, s[0], s[1], s[2], s[3], s[4]);
			assertEquals(s[5], toastOf(c, R.id.register_btn));
		}
		fill(c, null, null, null, null, null, "1233");
		// The first click unticks the agreement box, giving the agreement toast; the second ticks
		// it again.
		c.findViewById(R.id.checkbox).performClick();
		assertEquals("请阅读并同意《车友联盟用户条款》", toastOf(c, R.id.register_btn));
		c.findViewById(R.id.checkbox).performClick();
		// With every other check met, ID digits that do not match the account are refused.
		assertEquals("身份证后4位不正确", toastOf(c, R.id.register_btn));
		// a scanned code goes into the referrer field only when it is a number
		Intent scan = shadowOf(click(c, R.id.coding)).getNextStartedActivityForResult().intent;
		// Clearing toasts makes lastToast refer only to the scan results below.
		ShadowToast.reset();
		shadowOf(c).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "abc"));
		assertEquals("二维码扫描出错", lastToast());
		shadowOf(c).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "42"));
		assertEquals("42", text(c, R.id.referrer));
		loginScreen("13800000001", "123456"); // password unchanged
		waitFor(() -> User.getInstance().userInfo.isLOGIN());
	}

	/** Opens the login screen, types the account and password, taps login. */
	private static LoginActivity loginScreen(String user, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(a, null, user, null, pwd, null, null);
		// Toasts are cleared before the click so lastToast returns this login's toast rather than
		// an earlier one.
		ShadowToast.reset();
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	/** Types into the account screens' fields; null leaves a field as it is. */
	private static void fill(Activity a, String name, String number, String code, String pwd, String pwd1, String card) {
		// ids and the parameters share one order, so v[i] is written into ids[i].
		int[] ids = { R.id.edit_input_username, R.id.edit_input_number, R.id.edit_input_verification_code, R.id.edit_input_pwd,
				R.id.edit_input_pwd1, R.id.identity_card };
		String[] v = { name, number, code, pwd, pwd1, card };
		for (int i = 0; i < ids.length; i++)
			if (v[i] != null) ((TextView) a.findViewById(ids[i])).setText(v[i]);
	}

	/** The verify code fetched from the server, as its button shows it. */
	private static String code(Activity a) {
		TextView b = a.findViewById(R.id.get_verification_code_btn);
		// Only exactly four digits count as a code, so any other button text keeps waitFor
		// waiting.
		waitFor(() -> b.getText().toString().matches("\\d{4}"));
		return b.getText().toString();
	}

	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	private static String toastOf(Activity a, int id) {
		return toastAfter(a.findViewById(id));
	}

	private static <T extends Activity> T next(Activity from, int id, Class<T> c) {
		// The Intent returned by opened for the started screen builds that screen, so its extras
		// arrive as in a real launch.
		return Robolectric.buildActivity(c, opened(click(from, id), c)).setup().get();
	}
}
