/*
 * Robolectric tests of MainActivity, with the GPS fix set before the activity is built so merchant
 * distances are measured from a known spot. They check the banner, grid and distance-ordered list,
 * that icons and rows open the right screen with the right extra, and that pull-down reloads for a
 * moved location while pull-up stays refused when no further page exists.
 */
package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brabelia.client.activity.LoginActivity;
import com.brabelia.client.activity.MainActivity;
import com.brabelia.client.activity.MyCenterActivity;
import com.brabelia.client.activity.ProductActivity;
import com.brabelia.client.activity.SearchActivity;
import com.brabelia.client.activity.ZingCodeActivity;
import com.brabelia.client.customview.pullableview.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Tall screen: every merchant row is on it, so only the paging rule can refuse a pull-up. */
@Config(qualifiers = "h3000dp")
public class HomeTest extends Robo {
	/** Home: banner, entertainment grid, merchants nearest first; icons, "my" and taps open their screens. */
	@Test
	public void homeListsAndLinks() {
		gpsFix(113.3300, 23.1200); // at merchant 4
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager vp = main.findViewById(R.id.vp);
		GridView grid = main.findViewById(R.id.gridview);
		ListView list = main.findViewById(R.id.listview);
		// The three adapters fill asynchronously, so all counts are awaited together; the list
		// count includes header views, which row() skips.
		waitFor(() -> vp.getAdapter().getCount() == 3 && grid.getCount() == 3 && list.getCount() == 9);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.linear_point)).getChildCount());
		assertEquals("星光欢唱KTV", texts(grid.getAdapter().getView(0, null, grid)));
		assertTrue(row(list, 0).startsWith("极速卡丁车俱乐部") && row(list, 0).endsWith(" 0m"));
		// Each distance is compared with the one before after meters converts it, so the list must
		// run nearest first.
		for (int i = 1; i < 8; i++) assertTrue(meters(row(list, i - 1)) <= meters(row(list, i)));

		// Pairs of icon view id and the "type" extra SearchActivity must receive; the search bar
		// sends 0.
		int[][] icons = {{R.id.ms_classify, 1}, {R.id.xxyl_classify, 2}, {R.id.bx_classify, 3}, {R.id.qcff_classify, 5},
				{R.id.jjjf_classify, 6}, {R.id.mrmf_classify, 8}, {R.id.yyqz_classify, 10}, {R.id.jd_classify, 12}, {R.id.search_lin, 0}};
		for (int[] icon : icons) {
			main.findViewById(icon[0]).performClick();
			assertEquals(icon[1], opened(main, SearchActivity.class).getIntExtra("type", -1));
		}
		// The row's check button and the grid item both open ProductActivity with the item's id in
		// "txtID".
		list.getAdapter().getView(1, null, list).findViewById(R.id.check).performClick();
		assertEquals("4", opened(main, ProductActivity.class).getStringExtra("txtID"));
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.linear).performClick();
		assertEquals("3", opened(main, ProductActivity.class).getStringExtra("txtID"));

		main.findViewById(R.id.my_rel).performClick();
		// Logged out, the "my" tap opens the login screen; once the login finishes, the same tap
		// opens the personal centre.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened(main, LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.edit_input_number)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_input_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		main.findViewById(R.id.my_rel).performClick();
		opened(main, MyCenterActivity.class);
	}

	/** The camera icon opens the scanner; a scanned merchant account opens that merchant's details. */
	@Test
	public void cameraScansMerchantCode() {
		gpsFix(113.3300, 23.1200);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.left_img).performClick();
		Intent scan = opened(main, ZingCodeActivity.class); // receiveResult finds it only if started for a result
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "13900000003"));
		assertEquals("3", opened(main, ProductActivity.class).getStringExtra("txtID"));
	}

	/** A short page turns load-more off; load-more appends page 2; pull down reloads page 1 for the new location. */
	@Test
	public void pullToRefreshAndPaging() {
		gpsFix(113.3300, 23.1200);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.listview);
		PullToRefreshLayout pull = main.findViewById(R.id.refresh_view);
		waitFor(() -> list.getCount() == 9);
		// replies[0] is expected to reach 1 after load-more and 2 after the refresh.
		int[] replies = changes(list);
		// On the tall screen every row is visible, so the list cannot scroll further down.
		assertFalse(list.canScrollVertically(1));
		assertFalse("8 merchants < 10 asked: no more pages", drag(pull, 300, 100));

		// Load-more is called directly because the upward drag is refused; the main looper is
		// advanced 200 ms before the reply is awaited.
		main.onLoadMore(pull);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> replies[0] == 1);
		// The count stays at 9, so the second page added no rows and pull-up is still refused.
		assertEquals(9, list.getCount());
		assertFalse(drag(pull, 300, 100));

		moveTo(113.2800, 23.1150); // at merchant 7
		// Pulling down is accepted and reloads for the new fix, after which merchant 7's row comes
		// first.
		assertTrue(drag(pull, 100, 300));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> replies[0] == 2);
		assertEquals(9, list.getCount());
		assertTrue(row(list, 0).startsWith("丝语美发沙龙"));
	}

	/** A later GPS fix: the app's location client takes one per 15 s scan span. */
	private static void moveTo(double lon, double lat) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		gpsFix(lon, lat);
	}

	private static String row(ListView list, int i) {
		// Adding the header count turns i into a merchant index rather than an adapter position.
		return texts(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list));
	}

	/** The distance a merchant row ends with ("350m", "2km"). */
	private static long meters(String row) {
		// The distance is the text after the last space: "350m" gives 350 and "2km" gives 2 × 1000
		// = 2000.
		String d = row.substring(row.lastIndexOf(' ') + 1);
		return d.endsWith("km") ? Long.parseLong(d.replace("km", "")) * 1000 : Long.parseLong(d.replace("m", ""));
	}
}
