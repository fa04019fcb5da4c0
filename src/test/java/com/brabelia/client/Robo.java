package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brabelia.client.activity.LoginActivity;
import com.brabelia.client.base.User;
import com.brabelia.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the back-end replacement on the base_url port, and waits for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class Robo {
	public static final int PORT = 8765;
	static BackendServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = BackendServer.start(PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (HTTP replies come from other threads). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
	}

	/** The next screen the activity starts, once it has started one, checked to be the given screen. */
	public static Intent opened(Activity from, Class<?> screen) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** The toast that a tap on the view brings, at once or when the server answers. */
	public static String toastAfter(View button) {
		ShadowToast.reset();
		button.performClick();
		return lastToast();
	}

	public static String lastToast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A GPS fix of the device, handed to the app through Android's LocationManager. */
	public static void gpsFix(double lon, double lat) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a view shows, in order. */
	public static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				String t = texts(g.getChildAt(i));
				if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
			}
		}
		return sb.toString();
	}

	/** Logs in on the login screen as a user does and waits for the saved user. */
	public static void login(String name, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_input_number)).setText(name);
		((EditText) a.findViewById(R.id.edit_input_pwd)).setText(pwd);
		a.findViewById(R.id.login_btn).performClick();
		waitFor(() -> User.getInstance().userInfo.isLOGIN() && a.isFinishing());
	}

	public static String text(Activity a, int id) {
		return texts(a.findViewById(id));
	}

	/** A finger drag on a pull layout; true when the layout took it (it then cancels the move for the list). */
	public static boolean drag(View v, float fromY, float toY) {
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, toY, 0);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(move);
		boolean taken = move.getActionMasked() == MotionEvent.ACTION_CANCEL;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, toY, 0));
		return taken;
	}

	/** Counts the times the list's adapter reports new data: one per reply shown. */
	public static int[] changes(AdapterView<?> list) {
		int[] n = {0};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				n[0]++;
			}
		});
		return n;
	}
}
