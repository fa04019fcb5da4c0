/*
 * Drives the order screens through Robolectric for a user logged in by `login`. `paidOrder`
 * creates and pays orders with ClientNetWork before a screen opens, so the list has known rows.
 * `row` inflates fresh rows from the list's adapter, and `pullUp` fakes a drag to trigger loading
 * more. The tests cover the details screen, the dial button and reviews, then paging of 11 orders
 * across two pages and a reload.
 */
package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brabelia.client.activity.EvaluateActivity;
import com.brabelia.client.activity.OrderDetailsActivity;
import com.brabelia.client.activity.OrderListActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.customview.pullableview.PullToRefreshLayout;
import com.brabelia.client.net.ClientNetWork;
import com.brabelia.client.net.JsonParseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Orders list (paged), order details with dial, review. */
public class OrderTest extends Robo {

	/** An order made and paid as the pay screen does it (MerchantsActivityPay 4-arg, then MerchantsPay). */
	private static String paidOrder(String cost) throws Exception {
		// Reads the key that `login` stored for the current user.
		String key = User.getInstance().userInfo.getAccountKey();
		// One reply slot; null means still waiting.
		String[] reply = new String[1];
		ClientNetWork net = new ClientNetWork(RuntimeEnvironment.getApplication(),
				(ok, rc, rt) -> reply[0] = String.valueOf(rt.responseData));
		// Offer "1" with the given cost and nothing outside the discount.
		net.MerchantsActivityPay("1", key, cost, "0");
		waitFor(() -> reply[0] != null);
		// The "" + converts the parsed id, whatever its type, to a String.
		String id = "" + JsonParseUtils.MerchantsActivityPay(reply[0]).get("txtOrderID");
		// Cleared so that the second wait cannot pass on the first reply.
		reply[0] = null;
		net.MerchantsPay(key, id);
		waitFor(() -> reply[0] != null);
		assertTrue(reply[0], reply[0].contains("\"StatusCode\":1"));
		return id;
	}

	private static View row(ListView list, int i) {
		// A null convertView makes a new row each time, drawn from the adapter's current data.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void orderDetailsDialAndReview() throws Exception {
		login("13800000001", "123456");
		String id = paidOrder("100");
		// `setup()` runs the lifecycle, which starts the first page load.
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 1);
		// 100 at the offer's 8.5 discount shows ￥85.00, and the review button is there.
		assertEquals("粤香茶餐厅 ￥85.00 评价", texts(row(list, 0)));

		row(list, 0).findViewById(R.id.check).performClick();
		// The check button starts the details screen with the order's id as txtOrderID.
		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals(id, next.getStringExtra("txtOrderID"));
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
		TextView paid = details.findViewById(R.id.txtPaidAmount);
		// Waits until the details reply has filled the paid amount.
		waitFor(() -> paid.getText().toString().contains("85.00"));
		assertTrue(((TextView) details.findViewById(R.id.txtOrderAmount)).getText().toString().contains("100.00"));
		details.findViewById(R.id.order_phone).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-38000001", dial.getDataString());

		// review from the list's button; the list reloads and shows the score
		row(list, 0).findViewById(R.id.evaluate).performClick();
		Intent review = shadowOf(orders).getNextStartedActivity();
		EvaluateActivity eval = Robolectric.buildActivity(EvaluateActivity.class, review).setup().get();
		// With no rating, the screen shows a toast and sends nothing.
		eval.findViewById(R.id.login_btn).performClick();
		assertEquals("请为店铺评分", lastToast());
		((RatingBar) eval.findViewById(R.id.room_ratingbar)).setRating(4);
		eval.findViewById(R.id.login_btn).performClick();
		waitFor(eval::isFinishing);
		assertEquals("评论成功", lastToast());
		// The result is handed back by hand, since separately built Robolectric activities do not
		// pass results to each other.
		shadowOf(orders).receiveResult(review, shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());
		// A rating of 4 shows on the reloaded row as 80分, and the review button goes.
		waitFor(() -> texts(row(list, 0)).contains("80分"));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.evaluate).getVisibility());

		// a second review of the same order is refused with the server's message
		eval = Robolectric.buildActivity(EvaluateActivity.class, review).setup().get();
		((RatingBar) eval.findViewById(R.id.room_ratingbar)).setRating(5);
		assertEquals("该订单已评价", toastAfter(eval.findViewById(R.id.login_btn)));
		// The refusal leaves the review screen open.
		assertFalse(eval.isFinishing());

		// a row that showed the score, reused for a new order not yet reviewed, shows no score
		View reviewed = row(list, 0);
		paidOrder("10");
		// Tapping this area reloads the list from page 1.
		orders.findViewById(R.id.linearLayout).performClick();
		waitFor(() -> list.getCount() == 2);
		// Row 0 is now the new, unreviewed order (newest first), drawn into the reviewed row.
		View reused = list.getAdapter().getView(0, reviewed, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.evaluate).getVisibility());
		// The score text must be cleared, not left over from the reused view.
		assertEquals("", ((TextView) reused.findViewById(R.id.txtReview)).getText().toString());
	}

	/** Pulls up at the list's bottom; true if the load-more footer came up (load-more on). */
	private static boolean pullUp(OrderListActivity a, ListView list) {
		// Moves to the last row so that the drag counts as a pull at the bottom.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshLayout layout = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp; the finger moves up 500 px, from y 600 to y 100.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// A load-more footer pushes the list up, so its top goes negative.
		boolean loading = list.getTop() < 0;
		// Runs 300 ms of posted main-looper work before the result is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return loading;
	}

	@Test
	public void ordersLoadMoreWhilePagesComeBackFull() throws Exception {
		login("13800000002", "abc12345");
		// Eleven orders costing 1 to 11, one more than a 10-row page holds.
		for (int i = 1; i <= 11; i++) paidOrder("" + i);
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 10);
		// The last order, 11 at 8.5, shows ￥9.35.
		assertTrue(texts(row(list, 0)).contains("￥9.35")); // newest first
		assertTrue(pullUp(orders, list));
		waitFor(() -> list.getCount() == 11);
		// The first order, 1 at 8.5, is the single row on page 2.
		assertTrue(texts(row(list, 10)).contains("￥0.85"));
		assertFalse(pullUp(orders, list)); // page 2 came back short: load-more is off

		// tapping the list's area reloads from page 1, with no order twice
		orders.findViewById(R.id.linearLayout).performClick();
		// Waits for the reload; a count of 10 rather than 21 shows the list was replaced, not
		// appended to.
		waitFor(() -> list.getCount() != 11);
		assertEquals(10, list.getCount());
		// Page 1 came back full again, so load-more is back on.
		assertTrue(pullUp(orders, list));
		waitFor(() -> list.getCount() == 11);
	}
}
