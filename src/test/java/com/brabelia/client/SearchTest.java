/*
 * Drives the search screen against the back end: the category grid, keyword search by the button
 * and by the keyboard's done action, the scanner's result, and pull paging. Results are read
 * through names as the text before the first space of each row, joined by spaces. Waits poll the
 * main looper until that string matches. The paging test counts the adapter's change notices, so
 * each refresh or load-more is checked only after its own reply; the rows alone can stay the same
 * across replies. Back goes through onKeyDown, so the screen's own key handling decides between
 * showing the grid and finishing.
 */
package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brabelia.client.activity.ProductActivity;
import com.brabelia.client.activity.SearchActivity;
import com.brabelia.client.activity.ZingCodeActivity;
import com.brabelia.client.customview.pullableview.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Tall screen: every merchant row is on it, so only the paging rule can refuse a pull-up. */
@Config(qualifiers = "h3000dp")
public class SearchTest extends Robo {
	/** Category grid -> a category's merchants -> back to the grid; keyword by address and by name; scan fills the box. */
	@Test
	public void searchByCategoryWordAndScan() {
		gpsFix(113.3000, 23.1000);
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView grid = s.findViewById(R.id.gridview);
		ListView list = s.findViewById(R.id.listview);
		View results = s.findViewById(R.id.linearLayout);
		EditText box = s.findViewById(R.id.search_edittext);
		// The grid fills from the server with eight categories.
		waitFor(() -> grid.getCount() == 8);
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("休闲娱乐", texts(cell));
		// A category is chosen through the cell's check view, not the cell itself.
		cell.findViewById(R.id.check).performClick();
		waitFor(() -> names(list).equals("欢乐保龄球馆 星光欢唱KTV 极速卡丁车俱乐部"));
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, results.getVisibility());
		// true means the screen consumed the key, here by swapping the results back for the grid.
		assertTrue(back(s));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, results.getVisibility());

		box.setText("海珠");
		s.findViewById(R.id.search_text).performClick();
		waitFor(() -> names(list).equals("欢乐保龄球馆 宝贝乐亲子乐园 车之美汽车美容"));
		box.setText("KTV");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> names(list).equals("星光欢唱KTV"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
		// The KTV row opens the details screen with merchant id "2".
		assertEquals("2", opened(s, ProductActivity.class).getStringExtra("txtID"));

		s.findViewById(R.id.qrcode_cancel).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(ZingCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scanner's "code" extra is written straight into the search box.
		shadowOf(s).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "13900000003"));
		assertEquals("13900000003", box.getText().toString());

		back(s);
		// The first back leaves the results for the grid.
		assertFalse(s.isFinishing());
		back(s);
		// The second back, with the grid already shown, finishes the screen.
		assertTrue(s.isFinishing());
	}

	/**
	 * Opened with a type: its merchants at once. A short page turns load-more off; load-more appends and refresh
	 * reloads, each keeping the category or the keyword; no match toasts; back with no grid loaded fetches it.
	 */
	@Test
	public void pagingAndEmptyPaths() {
		gpsFix(113.3000, 23.1000);
		// "type" 2 loads at once the same three merchants as the category cell in the first test.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 2);
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		ListView list = s.findViewById(R.id.listview);
		PullToRefreshLayout pull = s.findViewById(R.id.refresh_view);
		EditText box = s.findViewById(R.id.search_edittext);
		String entertainment = "欢乐保龄球馆 星光欢唱KTV 极速卡丁车俱乐部", haizhu = "欢乐保龄球馆 宝贝乐亲子乐园 车之美汽车美容";
		waitFor(() -> names(list).equals(entertainment));
		// Registered after the first load, so the count starts at zero and counts only later
		// replies.
		int[] replies = changes(list);
		assertFalse(list.canScrollVertically(1));
		// Dragging up from 300 to 100 is refused because the last reply held fewer rows than a
		// page.
		assertFalse("3 merchants < 10 asked: no more pages", drag(pull, 300, 100));

		// Called directly, since the drag no longer reaches it. The reply adds no rows but still
		// notifies once.
		s.onLoadMore(pull);
		assertEquals(entertainment, afterReply(replies, 1, list));
		s.onRefresh(pull);
		assertEquals(entertainment, afterReply(replies, 2, list));

		box.setText("海珠");
		s.findViewById(R.id.search_text).performClick();
		assertEquals(haizhu, afterReply(replies, 3, list));
		// Refresh and load-more repeat the keyword, not the category.
		s.onRefresh(pull);
		assertEquals(haizhu, afterReply(replies, 4, list));
		s.onLoadMore(pull);
		assertEquals(haizhu, afterReply(replies, 5, list));

		box.setText("没有这家店");
		s.findViewById(R.id.search_text).performClick();
		assertEquals("搜索的内容不存在", lastToast());
		// Opened with a type, the screen never loaded the grid, so back has to fetch it.
		assertTrue(back(s));
		GridView grid = s.findViewById(R.id.gridview);
		waitFor(() -> grid.getCount() == 8 && grid.getVisibility() == View.VISIBLE);
		assertFalse(s.isFinishing());
	}

	/** The list's merchant names once the n-th reply is shown (refresh and load-more start 200 ms after the pull). */
	private static String afterReply(int[] replies, int n, ListView list) {
		// Moves the looper clock past the 200 ms delay so the request goes out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Equality is exact: a stray extra notice would skip n and end in a timeout.
		waitFor(() -> replies[0] == n);
		return names(list);
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String row = texts(list.getAdapter().getView(i, null, list));
			// Each row's text must contain a space, or indexOf gives -1 and append throws.
			sb.append(i > 0 ? " " : "").append(row, 0, row.indexOf(' '));
		}
		return sb.toString();
	}

	private static boolean back(Activity a) {
		// Returns whether the screen consumed the key.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

}
