package com.brabelia.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelia.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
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
}
