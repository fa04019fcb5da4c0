package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelia.client.activity.LoginActivity;
import com.brabelia.client.activity.LogoActivity;
import com.brabelia.client.activity.MainActivity;
import com.brabelia.client.activity.MessageActivity;
import com.brabelia.client.activity.MessageDetailsActivity;
import com.brabelia.client.activity.OrderDetailsActivity;
import com.brabelia.client.base.BrabeLiaApplication;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.UserInfo;
import com.brabelia.client.bean.XGNofity;
import com.brabelia.client.utils.UtilSharedPreference;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Push registration, pushed message -> notification -> saved -> message list -> details. */
public class PushTest extends Robo {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pushToNotificationToMessageList() throws Exception {
		logIn("13800000001", true);
		BrabeLiaApplication.MainActivityIsDestroy = false; // a fresh process: the flag is static
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> UtilSharedPreference.getBooleanValue(app, "client_xg_push"));

		// type 1 with the home screen alive: one target, the message list, carrying the message
		Intent[] to = push("新消息", "满减活动", "{\"type\":1,\"content\":\"满100减20\"}");
		assertEquals(1, to.length);
		assertEquals(MessageActivity.class.getName(), to[0].getComponent().getClassName());
		assertEquals("满100减20", ((XGNofity) to[0].getSerializableExtra("notify")).getContent());
		Notification n = last();
		assertEquals("新消息", shadowOf(n).getContentTitle());
		assertEquals("满减活动", shadowOf(n).getContentText());

		// type 2 after the home screen is gone: home underneath, the order's details on top
		main.pause().stop().destroy();
		to = push("订单", "已支付", "{\"type\":2,\"content\":\"订单已支付\",\"orderID\":\"A77\"}");
		assertEquals(MainActivity.class.getName(), to[0].getComponent().getClassName());
		assertEquals(OrderDetailsActivity.class.getName(), to[1].getComponent().getClassName());
		assertEquals("A77", to[1].getStringExtra("txtOrderID"));
		// another type is shown but not saved and only restarts the app
		to = push("其他", "x", "{\"type\":3,\"content\":\"不保存\"}");
		assertEquals(LogoActivity.class.getName(), to[0].getComponent().getClassName());
		assertEquals(3, shadowOf(app.getSystemService(NotificationManager.class)).size());

		// the list: saved messages, newest first; a tap opens the details
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("订单已支付", texts(lv.getAdapter().getView(0, null, lv)));
		assertEquals("满100减20", texts(lv.getAdapter().getView(1, null, lv)));
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, next).setup().get();
		assertEquals("订单已支付", ((TextView) details.findViewById(R.id.content)).getText().toString());

		// saved per user: another user sees none of them
		logIn("13800000002", true);
		MessageActivity other = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(View.VISIBLE, other.findViewById(R.id.empty).getVisibility());
		// logged out: the notification asks for login instead
		logIn("", false);
		to = push("新消息", "x", "{\"type\":1,\"content\":\"请登录\"}");
		assertEquals(LoginActivity.class.getName(), to[to.length - 1].getComponent().getClassName());
	}

	private void logIn(String name, boolean in) {
		UserInfo u = new UserInfo();
		u.setUserName(name);
		u.setLOGIN(in);
		User.getInstance().saveUserSettings(app, u);
	}

	/** The push service's broadcast; returns the intents the new notification opens. */
	private Intent[] push(String title, String content, String custom) throws InterruptedException {
		// the notification's id and time are the wall clock's millisecond: let it move on between pushes
		Thread.sleep(5);
		int before = shadowOf(app.getSystemService(NotificationManager.class)).size();
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra("title", title).putExtra("content", content).putExtra("custom_content", custom));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, shadowOf(app.getSystemService(NotificationManager.class)).size());
		Intent[] to = shadowOf(last().contentIntent).getSavedIntents();
		assertTrue(to.length > 0);
		return to;
	}

	private Notification last() {
		List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		return Collections.max(all, Comparator.comparingLong(n -> n.when));
	}
}
