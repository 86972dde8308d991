/*
 * Base for the Robolectric app tests. It resets statics before each test, starts MainActivity and
 * waits until its built-ins are saved, and pumps the main looper while polling a condition. Its
 * helpers reach into tabs, grids, preferences and started intents for assertions.
 */
package iec.wordart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iec.wordart.elements.WeeklyViewLoader;
import iec.wordart.elements.WordArtElement;
import iec.wordart.elements.WordArtGridView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

abstract class AppCase
{
	@Before
	public void clearStatics()
	{
		// The map is static, so pages loaded in one test would otherwise satisfy the next test's
		// fragments.
		WeeklyViewLoader.pages.clear();
		MainActivity.cleanCacheWhenFinish = false;
	}

	static ActivityController<MainActivity> start()
	{
		// Cleared first so that waitFor waits for this launch's built-ins rather than an earlier
		// one's.
		MainActivity.ALL_BUILD_IN_SAVED = false;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> MainActivity.ALL_BUILD_IN_SAVED);
		return controller;
	}

	static MainActivity launch()
	{
		return start().get();
	}

	// runs the main looper until the condition holds, for ten seconds at most
	static void waitFor(BooleanSupplier condition)
	{
		// 200 rounds of 50 ms give the ten seconds; each round idles the main looper so runnables
		// posted from worker threads get to run.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper();
		}
		// Fails the test when time runs out before the condition holds.
		assertTrue(condition.getAsBoolean());
	}

	static String tipText(MainActivity activity)
	{
		return ((TextView)activity.bulbTipsParent.findViewById(R.id.wishlist_tips_content_text)).getText().toString();
	}

	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.sPrefName, 0);
	}

	static Intent nextStarted()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// turns the pager to the tab, from another one so the tab refreshes
	static WordArtGridView grid(MainActivity activity, int tab)
	{
		// Going to another tab first makes the pager really change page, so the target tab
		// refreshes even if it was already current.
		activity.mPager.setCurrentItem(tab == 0 ? 1 : 0);
		activity.mPager.setCurrentItem(tab);
		ShadowLooper.idleMainLooper();
		View view = activity.tabs[tab].mFragment.getView();
		// The fragment's view is either the grid itself or a group whose first child is the grid.
		return (WordArtGridView)(view instanceof WordArtGridView ? view : ((ViewGroup)view).getChildAt(0));
	}

	static List<String> names(WordArtGridView grid)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++)
			names.add(((WordArtElement)grid.getItemAtPosition(i)).name);
		return names;
	}
}
