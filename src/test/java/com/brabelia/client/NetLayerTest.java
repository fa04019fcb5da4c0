/*
 * Runs network-layer calls against the back end and checks the replies and the failure paths.
 * Every net object gets the same listener `rec`, which appends one {ok, request config, result}
 * triple to `got` per callback. `reply` and `failsWith` note the size of `got`, send one call,
 * wait for a new entry and read the entry at that index. That only works while one call is in
 * flight at a time. JsonParseUtils then turns each reply body into a map that the tests assert on.
 */
package com.brabelia.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.FrameLayout;

import com.brabelia.client.adapter.CheckStateAdapter;
import com.brabelia.client.bean.CheckState;
import com.brabelia.client.bean.MerchantInfo;
import com.brabelia.client.bean.OrderList;
import com.brabelia.client.bean.XGNofity;
import com.brabelia.client.customview.pullableview.MyPullListener;
import com.brabelia.client.customview.pullableview.PullToRefreshLayout;
import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.net.CarNet;
import com.brabelia.client.net.ClientNetWork;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.MeassgeNetWork;
import com.brabelia.client.net.NetWork;
import com.brabelia.client.net.NoHttps;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.TpisViewConfig;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.MD5;
import com.sun.net.httpserver.HttpServer;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** The network layer's calls no screen uses, against the back end; NetWork's and NoHttps' failure paths. */
public class NetLayerTest extends Robo {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One entry per callback in arrival order: [0] the success flag, [1] the RequestConfig passed
	 * back, [2] the ResponseResult.
	 */
	private final List<Object[]> got = new ArrayList<>();
	/**
	 * One listener shared by every CarNet, ClientNetWork, NetWork and MeassgeNetWork here, so all
	 * replies land in `got`.
	 */
	private final IResponseListener rec = (ok, rc, rt) -> got.add(new Object[]{ok, rc, rt});

	@Test
	public void merchantEditUploadsAndDetails() throws Exception {
		// Built with `quiet()` tips so that no loading view comes up while the test waits.
		CarNet car = new CarNet(app, rec, quiet());
		String key = key(car, "13800000001", "123456");
		// The seed account starts with no merchants; `list` also asserts StatusCode 1.
		assertEquals(0, list(JsonParseUtils.MyMerchants(reply(() -> car.MyMerchants(key, "1", "10")))).size());
		// The same PNG goes to all three uploads, so each stored copy can be compared byte for
		// byte.
		File pic = File.createTempFile("shop", ".png");
		byte[] bytes = Files.readAllBytes(Path.of("stubs/server/Photos/Merchants/2.png"));
		Files.write(pic.toPath(), bytes);
		// The upload reply carries the stored picture's relative URL under MainPicUrl.
		String mainPic = (String) JsonParseUtils.MainPic(reply(() -> car.MainPic(key, pic.getPath()))).get("MainPicUrl");
		SimpleArrayMap<String, Object> lic = JsonParseUtils.BusinessLicenseUrl(reply(() -> car.BusinessLicense(key, pic.getPath())));
		assertEquals("上传成功", lic.get("Message"));
		String qual = (String) JsonParseUtils.QualificationPic(reply(() -> car.QualificationPic(key, pic.getPath()))).get("QualificationPicUrl");
		// Each relative URL, prefixed with URLConstant.URL, must download back exactly the
		// uploaded bytes.
		for (String url : new String[]{mainPic, (String) lic.get("BusinessLicenseUrl"), qual})
			assertArrayEquals(url, bytes, download(URLConstant.URL + url));

		// Only the fields this edit needs are set; the account key ties the new merchant to the
		// logged-in account.
		MerchantInfo m = new MerchantInfo();
		m.setTxtAccountName("13900000099");
		m.setTxtFullName("新开小店");
		m.setTxtBusinessType("1");
		m.setTxtAddress("天河路1号");
		m.setTxtMainPic(mainPic);
		m.setTxtQualificationPic1(qual);
		m.setAccountKey(key);
		assertEquals(1, JsonParseUtils.EditApp(reply(() -> car.EditApp(m))).get("StatusCode"));
		// Looked up by the new merchant's account name; the saved fields must come back as sent.
		MerchantInfo d = (MerchantInfo) JsonParseUtils.DetailsApp(reply(() -> car.DetailsApp(key, "13900000099"))).get("info");
		assertEquals("新开小店 天河路1号 " + mainPic + " " + qual,
				d.getTxtFullName() + " " + d.getTxtAddress() + " " + d.getTxtMainPic() + " " + d.getTxtQualificationPic1());
		List<CheckState> mine = list(JsonParseUtils.MyMerchants(reply(() -> car.MyMerchants(key, "1", "10"))));
		// The adapter is given the fresh list, so changing a row's status below changes what
		// getView draws.
		CheckStateAdapter adapter = new CheckStateAdapter(app, mine, null);
		View row = adapter.getView(0, null, new FrameLayout(app));
		assertTrue(texts(row).startsWith("新开小店 天河路1号"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.checking).getVisibility()); // status 3: under review
		assertEquals(View.GONE, row.findViewById(R.id.check_update).getVisibility());
		// a reused row: status 4 shows the pass picture, then status 2 the picture a new row shows
		mine.get(0).setTxtAccountStatus("4");
		// The old row is passed back as convertView, so it tests what a reused view keeps from its
		// last status.
		row = adapter.getView(0, row, new FrameLayout(app));
		assertEquals(R.mipmap.check_pass, shadowOf(row.findViewById(R.id.checking).getBackground()).getCreatedFromResId());
		mine.get(0).setTxtAccountStatus("2");
		row = adapter.getView(0, row, new FrameLayout(app));
		// Status 2 must reset the background that status 4 set, and it shows the update button.
		assertEquals(R.mipmap.checking, shadowOf(row.findViewById(R.id.checking).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, row.findViewById(R.id.check_update).getVisibility());
		// GetMerchantsID looks the merchant up by account name; an unknown name gives a message
		// and no id.
		assertEquals("9", JsonParseUtils.GetMerchantsID(reply(() -> car.GetMerchantsID("13900000099"))).get("MerchantsID"));
		assertEquals("商家不存在", JsonParseUtils.GetMerchantsID(reply(() -> car.GetMerchantsID("139"))).get("Message"));

		// RestorePassword without a verify code: the new password logs in
		assertEquals(1, JsonParseUtils.Register(reply(() -> car.RestorePassword("13800000002", MD5.mmd5("newpass1")))).get("StatusCode"));
		// A 32-character AccountKey shows that the reset password now logs in.
		assertEquals(32, key(car, "13800000002", "newpass1").length());
	}

	@Test
	public void payCallbacksAndMessages() throws Exception {
		CarNet car = new CarNet(app, rec, quiet());
		ClientNetWork cn = new ClientNetWork(app, rec, quiet());
		String key = key(car, "13800000001", "123456");
		// Order o1 costs 100 with 0 outside the discount, and o2 costs 50 with 10 outside it; both
		// stay unpaid until paid below.
		SimpleArrayMap<String, Object> o1 = JsonParseUtils.MerchantsActivityPay(reply(() -> cn.MerchantsActivityPay("1", key, "100", "0")));
		SimpleArrayMap<String, Object> o2 = JsonParseUtils.MerchantsActivityPay(reply(() -> cn.MerchantsActivityPay("2", key, "50", "10")));
		// refusals first: a signature made without the secret, an unknown pay number
		RequestConfig forged = new RequestConfig(app);
		forged.url = URLConstant.MERCHANTSACTIVITYPAY;
		forged.params.put("AccountKey", key);
		forged.params.put("OrderID", o1.get("txtOrderID"));
		// Hashed the same way (MD5, then SHA1) but over the two fields alone. The server answers
		// StatusCode 0 with its signature message.
		forged.params.put("signature", MD5.SHA1(MD5.mmd5("AccountKey=" + key + "&OrderID=" + o1.get("txtOrderID"))));
		SimpleArrayMap<String, Object> refused = JsonParseUtils.Register(reply(() -> cn.request(forged)));
		assertEquals("0 签名错误", refused.get("StatusCode") + " " + refused.get("Message"));
		assertEquals("订单不存在", JsonParseUtils.Register(reply(() -> cn.MerchantsActivityPayPostBack("WX0"))).get("Message"));
		// Unpaid orders are not listed.
		assertTrue(list(JsonParseUtils.Orders(reply(() -> car.OrdersList(key, "1", "10")))).isEmpty());
		// The two-argument MerchantsActivityPay pays by order id, while PostBack pays by the
		// txtWeiXinPayNo from the order reply.
		assertEquals("支付成功", JsonParseUtils.Register(reply(() -> cn.MerchantsActivityPay(key, (String) o1.get("txtOrderID")))).get("Message"));
		assertEquals("支付成功", JsonParseUtils.Register(reply(() -> cn.MerchantsActivityPayPostBack((String) o2.get("txtWeiXinPayNo")))).get("Message"));
		List<OrderList> orders = list(JsonParseUtils.Orders(reply(() -> car.OrdersList(key, "1", "10"))));
		// Newest first: o2 was made after o1, so it is row 0.
		assertEquals(o2.get("txtOrderID") + " " + o1.get("txtOrderID"), orders.get(0).getTxtOrderID() + " " + orders.get(1).getTxtOrderID());

		List<XGNofity> msgs = list(JsonParseUtils.Messages(reply(() -> car.MessagesList(key, "1", "10"))));
		assertEquals("2 您的余额已到账120.00元", msgs.get(0).getType() + " " + msgs.get(0).getContent());
		assertEquals("1 欢迎加入，附近商家优惠等你来", msgs.get(1).getType() + " " + msgs.get(1).getContent());
		MeassgeNetWork mn = new MeassgeNetWork(app, rec, quiet());
		// With the arguments "2" and "1", only the older of the account's two messages comes back.
		List<XGNofity> page2 = list(JsonParseUtils.Messages(reply(() -> mn.Messages("13800000001", "2", "1"))));
		assertEquals(1, page2.size());
		assertEquals("欢迎加入，附近商家优惠等你来", page2.get(0).getContent());
	}

	@Test
	public void downloadsCancelAndPullListener() throws Exception {
		byte[] banner = Files.readAllBytes(Path.of("stubs/server/Photos/Banner/1.png"));
		RequestConfig rc = new RequestConfig(app);
		rc.url = URLConstant.URL + "Photos/Banner/1.png";
		File saved = new File(RequestConfig.DEFAULT_SAVE_FILE_PATH, "fileName");
		// Deleted first so that the wait below cannot pass on a file left by an earlier run.
		saved.delete();
		new NetWork(app, rec, quiet()).downloadRequest(rc);
		// Polls the length, since downloadRequest reports to `rec` and this test does not read
		// that callback.
		waitFor(() -> saved.length() == banner.length);
		assertArrayEquals(banner, Files.readAllBytes(saved.toPath()));

		// a cancelled request never calls back; one sent after it does
		ClientNetWork cn = new ClientNetWork(app, rec, quiet());
		RequestConfig first = new RequestConfig(app);
		first.url = URLConstant.TYPES;
		NoHttps.cancelRequest(NoHttps.post(app, rec, first, false));
		cn.Types();
		// Waits for the Types reply, which shows that the queue went on after the cancel.
		waitFor(() -> got.stream().anyMatch(g -> g[1] != first));
		assertTrue(got.stream().noneMatch(g -> g[1] == first));

		// MyPullListener finishes the layout one second after a pull
		int[] finished = {0};
		// Counts refreshFinish calls rather than running the real layout's finish.
		PullToRefreshLayout layout = new PullToRefreshLayout(app) {
			@Override
			public void refreshFinish(int result) {
				finished[0]++;
			}
		};
		new MyPullListener().onRefresh(layout);
		new MyPullListener().onLoadMore(layout);
		// 999 ms is not enough, and one more millisecond fires both finishes, so each delay is
		// exactly 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertEquals(0, finished[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(2, finished[0]);
	}

	@Test
	public void failuresBecomeMessages() throws Exception {
		// Keeps the /slow handler blocked until the `finally` releases it.
		CountDownLatch hang = new CountDownLatch(1);
		HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A length of -1 sends the 503 with no body.
		hs.createContext("/busy", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
		hs.createContext("/slow", ex -> { try { hang.await(); } catch (InterruptedException ignored) { } ex.close(); });
		// A pooled executor lets /busy answer while a /slow handler is still blocked.
		hs.setExecutor(Executors.newCachedThreadPool());
		hs.start();
		String local = "http://127.0.0.1:" + hs.getAddress().getPort();
		try {
			failsWith("服务器繁忙，请稍后再试", local + "/busy", rc -> { });
			// A 300 ms timeout makes the blocked handler fail fast.
			failsWith("请求超时，网络不好或者服务器不稳定", local + "/slow", rc -> rc.requestTimeout = 300);
			failsWith("请检查网络", "http://127.0.0.1:1/", rc -> { }); // closed port
			// The .invalid top-level domain never resolves, which gives the unknown-host message.
			failsWith("未发现指定服务器", "http://nohost.invalid/", rc -> { });
			// An unknown scheme makes the request fail before any connection.
			failsWith("URL错误", "htp://127.0.0.1/", rc -> { });
		} finally {
			// Released before stop so that the blocked handler thread can finish.
			hang.countDown();
			hs.stop(0);
		}
		// no network: a toast and an immediate failed response, nothing sent
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Cleared so that index 0 is this call's callback.
		got.clear();
		new ClientNetWork(app, rec, quiet()).Types();
		// Checked without waiting: with no active network, the failure is delivered during the
		// `Types()` call itself.
		assertEquals(1, got.size());
		assertFalse((Boolean) got.get(0)[0]);
		assertEquals(-1, ((ResponseResult) got.get(0)[2]).responseCode);
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

		// tips set to show as a dialog show the same message there
		TpisViewConfig tips = new TpisViewConfig(app);
		// Switched to dialog mode, so showTips shows the message as a dialog's title instead of a
		// toast.
		tips.TIPS_TYPE = tips.TIPS_TYPE_DIALOG;
		tips.showTips(R.string.no_network);
		assertEquals(app.getString(R.string.no_network), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	private void failsWith(String message, String url, Consumer<RequestConfig> setup) {
		RequestConfig rc = new RequestConfig(app);
		rc.url = url;
		setup.accept(rc);
		// Reset so that `lastToast` sees only this call's tip.
		ShadowToast.reset();
		int n = got.size();
		new NetWork(app, rec, quiet()).request(rc);
		waitFor(() -> got.size() > n);
		assertFalse(url, (Boolean) got.get(n)[0]);
		// The failure text arrives as responseData; the URL labels which case failed.
		assertEquals(url, message, ((ResponseResult) got.get(n)[2]).responseData);
		assertEquals(message, lastToast()); // the common tip shows the same text
	}

	private TpisViewConfig quiet() {
		// The loading indicator is off and the loading view is null, so requests made with these
		// tips show no loading view.
		TpisViewConfig vc = new TpisViewConfig(app);
		vc.isShowLoading = false;
		vc.loadingView = null;
		return vc;
	}

	/** Sends one call, waits for its reply and returns the body. */
	private String reply(Runnable call) {
		// The index this call's reply will take.
		int n = got.size();
		call.run();
		waitFor(() -> got.size() > n);
		// A failed call stops the test here, showing the server's text.
		assertTrue("call failed: " + ((ResponseResult) got.get(n)[2]).responseData, (Boolean) got.get(n)[0]);
		return ((ResponseResult) got.get(n)[2]).responseData.toString();
	}

	private String key(CarNet car, String name, String pwd) throws Exception {
		// The password is sent as its MD5, the same way RestorePassword's new password is sent.
		return (String) JsonParseUtils.login(reply(() -> car.login(name, MD5.mmd5(pwd)))).get("AccountKey");
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> list(SimpleArrayMap<String, Object> map) {
		// Lists are only trusted from a StatusCode 1 reply; the cast is unchecked, so the caller's
		// element type must match.
		assertEquals(1, map.get("StatusCode"));
		return (List<T>) map.get("list");
	}

	/** NoHttps.downLoad to a folder of its own; the bytes that landed in folder/fileName. */
	private byte[] download(String url) throws Exception {
		// A new temporary folder per call, so `pic.png` can only be this download.
		File folder = Files.createTempDirectory("dl").toFile();
		// null while running; the finished path, or an "error"/"cancel" text, which ends the wait.
		String[] done = {null};
		RequestConfig rc = new RequestConfig(app);
		rc.url = url;
		NoHttps.downLoad(app, new DownloadListener() {
			public void onDownloadError(int what, Exception e) { done[0] = "error " + e; }
			public void onStart(int what, boolean resume, long before, Headers h, long all) { }
			public void onProgress(int what, int progress, long count) { }
			public void onFinish(int what, String path) { done[0] = path; }
			public void onCancel(int what) { done[0] = "cancel"; }
		}, rc, folder.getPath(), "pic.png");
		waitFor(() -> done[0] != null);
		// An error or cancel text fails here and shows in the assertion message.
		assertEquals(new File(folder, "pic.png").getAbsolutePath(), done[0]);
		return Files.readAllBytes(new File(folder, "pic.png").toPath());
	}
}
