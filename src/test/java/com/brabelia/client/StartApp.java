package com.brabelia.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.brabelia.client.activity.LogoActivity;
import com.brabelia.client.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The app's start in its host (README: mvn -q test -Dtest=StartApp): the launcher opens the splash,
 * the splash hands over to the home screen after 1 s, and the home screen fills from the back end.
 */
public class StartApp extends Robo {
	@Test
	public void start() {
		gpsFix(113.3000, 23.1000);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(logo).getNextStartedActivity();
		System.out.println("splash -> " + next.getComponent().getShortClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager vp = main.findViewById(R.id.vp);
		GridView grid = main.findViewById(R.id.gridview);
		ListView list = main.findViewById(R.id.listview);
		waitFor(() -> vp.getAdapter().getCount() > 0 && grid.getCount() > 0 && list.getCount() > 1);
		System.out.println("banner pictures: " + vp.getAdapter().getCount());
		System.out.println("entertainment:");
		for (int i = 0; i < grid.getCount(); i++)
			System.out.println("  " + texts(grid.getAdapter().getView(i, null, grid)));
		System.out.println("recommended merchants near you:");
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
			System.out.println("  " + texts(list.getAdapter().getView(i, null, list)));
	}
}
