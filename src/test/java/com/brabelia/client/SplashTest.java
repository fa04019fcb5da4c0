/*
 * Tests the splash screen's hand-over to home and the version check that follows, against the back
 * end or a one-off local server. versionServer must run before the splash is built, because it
 * points URLConstant.VERSION_UPDATE at a server answering every path with one fixed reply; each
 * test stops that server in finally. nextStarted moves the main looper clock in 100 ms steps while
 * it polls, since the hand-over and the update offer are both delayed. downloads finds the single
 * DownloadManager request through the apk id that the update library saved.
 */
package com.brabelia.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.brabelia.client.activity.LogoActivity;
import com.brabelia.client.activity.MainActivity;
import com.brabelia.client.net.URLConstant;
import com.sun.net.httpserver.HttpServer;
import com.syrotro.update_library.UpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

public class SplashTest extends Robo {
	/** Splash: home after 1 s, then the newer version's dialog; confirm downloads it and leaves the app open. */
	@Test
	public void splashOpensHomeThenOffersUpdate() {
		long start = SystemClock.uptimeMillis();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Idles up to 999 ms after start, allowing for clock time that setup() already used. For
		// example, if setup used 40 ms, this idles 959.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(logo).getNextStartedActivity());
		// One more millisecond reaches 1 s, and home is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent home = shadowOf(logo).getNextStartedActivity();
		assertNotNull("home after 1 s", home);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(logo.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();

		// The update offer is started from the splash even though it is finishing.
		Intent offer = nextStarted(logo);
		assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
		// "0" is the non-forced type, which keeps cancel visible.
		assertEquals("0", offer.getStringExtra("updateType"));
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
		assertEquals("修复已知问题，优化商家搜索", ((TextView) update.findViewById(R.id.umeng_update_content)).getText().toString());
		assertEquals(View.VISIBLE, update.findViewById(R.id.umeng_update_id_cancel).getVisibility());
		update.findViewById(R.id.umeng_update_id_ok).performClick();
		// The back end serves the apk path on PORT.
		assertEquals("http://127.0.0.1:" + PORT + "/Download/user-1.1.apk", downloads());
		assertTrue(update.isFinishing());
		// A normal update closes only its dialog.
		assertFalse(main.isFinishing());
	}

	/** A forced update hides "cancel"; confirming downloads and closes every screen of the app. */
	@Test
	public void forcedUpdateClosesApp() throws IOException {
		HttpServer fake = versionServer("{\"StatusCode\":1,\"Message\":\"\",\"Data\":{\"version\":\"2.0\",\"action\":\"1\","
				+ "\"url\":\"http://127.0.0.1/new.apk\",\"content\":\"必须升级\"}}");
		try {
			LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(logo)).setup().get();
			UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, nextStarted(logo)).setup().get();
			// A forced update hides cancel.
			assertEquals(View.GONE, update.findViewById(R.id.umeng_update_id_cancel).getVisibility());
			update.findViewById(R.id.umeng_update_id_ok).performClick();
			assertEquals("http://127.0.0.1/new.apk", downloads());
			// Confirming a forced update also finishes the home screen.
			assertTrue(main.isFinishing());
		} finally {
			fake.stop(0);
		}
	}

	/** No dialog when the server's version is the app's own; a failed check only toasts, and home still opens. */
	@Test
	public void noUpdateWhenSameVersionOrCheckFails() throws IOException {
		// First reply: the app's own version. Second: a body that cannot be parsed.
		String[] replies = {"{\"StatusCode\":1,\"Message\":\"\",\"Data\":{\"version\":\"1.0\",\"action\":\"1\",\"url\":\"u\",\"content\":\"c\"}}",
				"not json"};
		for (int i = 0; i < replies.length; i++) {
			HttpServer fake = versionServer(replies[i]);
			try {
				LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
				assertEquals(MainActivity.class.getName(), nextStarted(logo).getComponent().getClassName());
				// the reply is handled: the app logs a good one and toasts a bad one
				int handled = i + 1;
				// Logs and toasts are not reset between rounds, so the total is cumulative. After
				// round 0 there is one log and no toast (1). After round 1 a toast is added (2).
				waitFor(() -> ShadowLog.getLogsForTag("成功").size() + ShadowToast.shownToastCount() == handled);
				// Five more seconds pass and still no update dialog is started.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				assertNull(shadowOf(logo).getNextStartedActivity());
			} finally {
				fake.stop(0);
			}
		}
		// Only the unparsable reply toasted.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_error), lastToast());
	}

	/** The next screen the activity starts, letting the looper's clock run on. */
	private static Intent nextStarted(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	/** The address of the one download enqueued. */
	private static String downloads() {
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// The update library stores the download id as a string.
		long id = Long.parseLong(com.syrotro.update_library.UtilSharedPreference.getApkId(RuntimeEnvironment.getApplication()));
		return shadowOf(shadowOf(dm).getRequest(id)).getUri().toString();
	}

	/** Answers the version check with the given reply instead of the seed's. */
	private static HttpServer versionServer(String reply) throws IOException {
		// Port 0 lets the system choose a free port; getAddress then reports it.
		HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		h.createContext("/", ex -> {
			byte[] b = reply.getBytes(UTF_8);
			// Uses the byte length, because a Chinese character takes more than one byte in UTF-8.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		h.start();
		// All later version checks go to this server until something resets the constant.
		URLConstant.VERSION_UPDATE = "http://127.0.0.1:" + h.getAddress().getPort() + "/api/VersionUpdate";
		return h;
	}
}
