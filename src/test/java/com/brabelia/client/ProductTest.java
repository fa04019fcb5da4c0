/*
 * Drives the merchant details screen with Robolectric against the back-end replacement that Robo
 * starts. Each screen is opened with the merchant id in the "txtID" extra and, where data is
 * expected, waited on until the server's reply fills the title. The first test follows one
 * merchant from its details to the dial intent, to the map screen built from the intent the
 * location row starts, to that screen's geo intent, and on to the buy screen. The second test
 * covers an offer without a fixed discount, an unknown id, a missing id, and how the map screen
 * treats its coordinate extras.
 */
package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.brabelia.client.activity.BaiduMapActivity;
import com.brabelia.client.activity.BuyDetailsActivity;
import com.brabelia.client.activity.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A merchant's details screen (ProductActivity) and the map it opens. */
public class ProductTest extends Robo {

	private static ProductActivity open(String merchant) {
		// setup() runs the activity up to resumed and returns without waiting, so the server's
		// reply may not have arrived yet.
		return Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("txtID", merchant)).setup().get();
	}

	private static ProductActivity shown(String merchant) {
		ProductActivity p = open(merchant);
		// Polls until the title has text, and fails after waitFor's 15 s if it never does. This is
		// why the unknown merchant "99" is opened with open instead.
		waitFor(() -> text(p, R.id.txtTitle).length() > 0);
		return p;
	}

	private static MapStatus centre(BaiduMapActivity map) {
		// Reads the centre and zoom at the moment of the call.
		return ((MapView) map.findViewById(R.id.map_view)).getMap().getMapStatus();
	}

	@Test
	public void detailsOfferDialMapAndBuy() {
		ProductActivity p = shown("1");
		assertEquals("粤香茶餐厅", text(p, R.id.txtFullName));
		assertEquals("广州市天河区体育西路101号", text(p, R.id.address));
		assertEquals(2, ((ViewPager) p.findViewById(R.id.vp)).getAdapter().getCount());
		// Two banner pages need two indicator dots.
		assertEquals(2, ((LinearLayout) p.findViewById(R.id.linear_point)).getChildCount());
		assertEquals("午市套餐八五折", text(p, R.id.txtTitle));
		assertEquals("8.5折", text(p, R.id.order_tv));
		assertEquals("活动结束时间：2030-12-31", text(p, R.id.txtDateEnd));

		p.findViewById(R.id.order_phone).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only newer
		// starts.
		Intent dial = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());

		p.findViewById(R.id.location_layout).performClick();
		// The map screen gets exactly the extras that the details screen put on its intent.
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
		MapStatus s = centre(map);
		assertEquals(23.1030, s.target.latitude, 1e-9);
		assertEquals(113.3010, s.target.longitude, 1e-9);
		assertEquals(17f, s.zoom, 0);
		assertEquals("广州市天河区体育西路101号", text(map, R.id.tv_title));
		map.findViewById(R.id.right_text).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The geo URI keeps the four decimals given and asks for zoom 18, while the map itself
		// shows 17.
		assertEquals("geo:23.1030,113.3010?z=18&q=广州市天河区体育西路101号", geo.getDataString());

		p.findViewById(R.id.login_btn).performClick();
		// Waits, because the buy screen may be started only after a server reply.
		Intent buy = opened(p, BuyDetailsActivity.class);
		assertEquals("1", buy.getStringExtra("txtID"));
		// The discount goes on as "8.5", without the suffix that the label shows.
		assertEquals("8.5", buy.getStringExtra("discount"));
	}

	/** Offer at discount 10 (no fixed discount), an unknown merchant, no merchant id; over-long map coordinates. */
	@Test
	public void offerWithoutDiscountUnknownMerchantAndLongCoordinates() {
		ProductActivity p = shown("5");
		assertEquals("部分商品有折扣", text(p, R.id.order_tv));
		// A discount of 10 hides the discount badge and shows the fallback text.
		assertEquals(View.GONE, p.findViewById(R.id.zk_brg).getVisibility());

		ProductActivity none = open("99");
		assertEquals("商家不存在", lastToast());
		assertEquals("", text(none, R.id.txtTitle));
		none.findViewById(R.id.order_phone).performClick();
		none.findViewById(R.id.location_layout).performClick();
		// Neither tap started anything, because the start queue is still empty after both.
		assertNull(shadowOf(none).getNextStartedActivity());

		// Without a "txtID" extra the screen finishes during setup.
		assertTrue(Robolectric.buildActivity(ProductActivity.class, new Intent()).setup().get().isFinishing());

		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, new Intent()
				.putExtra("txtLatitude", "23.1030123456789").putExtra("txtLongitude", "113.3010123456789")
				.putExtra("txtAddress", "x")).setup().get();
		// 23.1030123456789 is kept to six decimals, giving 23.103012. The dropped digit is 3, so
		// rounding and cutting agree here.
		assertEquals(23.103012, centre(map).target.latitude, 1e-9);
		assertEquals(113.301012, centre(map).target.longitude, 1e-9);
		// no map app on the device: navigate says so instead of crashing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// checkActivities(true) makes startActivity throw when nothing resolves the intent. The
		// toast shows that the screen catches this.
		assertEquals("未找到可以导航的地图应用", toastAfter(map.findViewById(R.id.right_text)));

		// the map screen closes at once without coordinates
		assertTrue(Robolectric.buildActivity(BaiduMapActivity.class).setup().get().isFinishing());
		// An address alone is not enough; both coordinates are needed.
		assertTrue(Robolectric.buildActivity(BaiduMapActivity.class, new Intent().putExtra("txtAddress", "x")).setup().get().isFinishing());
	}
}
