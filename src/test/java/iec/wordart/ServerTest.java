/*
 * Runs the app under Robolectric against a local HTTP word-art server and checks four things: that
 * the tabs list what the server ranks, that a tab left empty while offline fills once a network
 * returns, that a refresh picks up changed counts, and that the update tip counts down. The server
 * and its temporary folder are shared by every test in the class. Each test first rewrites the
 * counts file, and the tip checks work by clearing the update_tip preferences and rewriting
 * nextupdate.txt.
 */
package iec.wordart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import iec.utils_wordart.UtilsShare;
import iec.utils_wordart.UtilsStorage;
import iec.wordart.elements.WeeklyViewLoader;
import iec.wordart.fragments.MainWeeklyFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import server.WordArtServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTest extends AppCase
{
	/**
	 * Temporary copy of the sample folder, so the tests' writes never touch stubs/server/sample.
	 */
	static File folder;

	static HttpServer server;

	@BeforeClass
	public static void startServer() throws IOException
	{
		folder = Files.createTempDirectory("wordart").toFile();
		for (File file : new File("stubs/server/sample").listFiles())
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
		// Fixed port 8765; if another process holds it, binding fails with an IOException and the
		// class setup fails.
		server = WordArtServer.start(8765, folder);
	}

	@AfterClass
	public static void stopServer()
	{
		// Zero delay: stops at once, without waiting for open exchanges to finish.
		server.stop(0);
	}

	@Before
	public void writeCounts() throws IOException
	{
		// Runs before every test because trendingTabRefreshes overwrites this file with two lines,
		// and later tests would otherwise see only those. The four numbers after each name are the
		// counts the server sorts by; the last one, for example, ranks navy 9, green 7, pink 5,
		// orange 2.
		write("wordarts.txt", "srv_green.png 9 1 4 7\nsrv_orange.png 3 8 6 2\nsrv_pink.png 5 4 9 5\nsrv_navy.png 1 6 2 9\n");
		prefs().edit().putBoolean("defaultsetting_set", true).putBoolean("Rate", true).commit();
	}

	static void write(String name, String text) throws IOException
	{
		// Files.write replaces the whole file, so each call sets its complete contents.
		Files.write(new File(folder, name).toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void favourMostTabShowsTheServerOrder()
	{
		MainActivity activity = launch();
		waitFor(() -> WeeklyViewLoader.pages.containsKey(2) && WeeklyViewLoader.pages.containsKey(3));
		// Expected order is wordarts.txt sorted by its last count: navy 9, green 7, pink 5, orange
		// 2.
		assertEquals(Arrays.asList("srv_navy.png", "srv_green.png", "srv_pink.png", "srv_orange.png"), names(grid(activity, 4)));
		assertTrue(UtilsStorage.isSamplePicExist("srv_navy.png"));
		// 9 is navy's last count, which the server sends as the third field of each list line, so
		// this shows the favours value is stored from the server.
		assertEquals(9, UtilsShare.sql.getDataByMainPrpt("srv_navy.png").favours);
	}

	@Test
	public void offlineWeeklyTabLoadsWhenTheNetworkIsBack()
	{
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Kept so the same network can be restored after the offline checks.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = launch();
		// Runs queued main-thread work so the fragment has reacted to the missing network before
		// the checks.
		ShadowLooper.idleMainLooper();
		assertTrue(((MainWeeklyFragment)activity.tabs[0].mFragment).resumeRequest);
		assertFalse(WeeklyViewLoader.pages.containsKey(0));
		shadowOf(cm).setActiveNetworkInfo(network);
		// Only the network is restored here; from then on the test relies on the app loading page
		// 0 by itself.
		waitFor(() -> WeeklyViewLoader.pages.containsKey(0));
		// Ordered by the first count: green 9, pink 5, orange 3, navy 1.
		assertEquals(Arrays.asList("srv_green.png", "srv_pink.png", "srv_orange.png", "srv_navy.png"), names(grid(activity, 0)));
	}

	@Test
	public void trendingTabRefreshes() throws IOException
	{
		MainActivity activity = launch();
		waitFor(() -> WeeklyViewLoader.pages.containsKey(1));
		// Ordered by the second count: orange 8, navy 6, pink 4, green 1.
		assertEquals(Arrays.asList("srv_orange.png", "srv_navy.png", "srv_pink.png", "srv_green.png"), names(grid(activity, 5)));
		// Drops pink and navy and raises green's second count to 10, so after the refresh the grid
		// must be exactly green, orange.
		write("wordarts.txt", "srv_green.png 9 10 4 7\nsrv_orange.png 3 8 6 2\n");
		activity.refreshCurrentFragment();
		// Waits on the grid itself, because the pages map already held key 1 before the refresh.
		waitFor(() -> names(grid(activity, 5)).equals(Arrays.asList("srv_green.png", "srv_orange.png")));
	}

	static void newDay()
	{
		// Clearing update_tip makes the next launch act as if the tip had not been shown today.
		// Without it the tip shows only once, as the second launch in the test below checks.
		RuntimeEnvironment.getApplication().getSharedPreferences("update_tip", 0).edit().clear().commit();
	}

	static String tip(int daysToGo) throws IOException
	{
		newDay();
		// ISO date daysToGo days ahead; the server's nextupdate answers with the day count from
		// today, for example 5.
		write("nextupdate.txt", LocalDate.now().plusDays(daysToGo).toString());
		MainActivity activity = launch();
		waitFor(() -> activity.bulbTipsParent != null);
		String text = tipText(activity);
		// The got-it button must set bulbTipsParent back to null.
		activity.bulbTipsParent.findViewById(R.id.wishlist_tips_got_it).performClick();
		assertNull(activity.bulbTipsParent);
		return text;
	}

	@Test
	public void updateTipCountsDownOnceADayAndUpdateDayClearsTheDownloads() throws IOException
	{
		assertEquals("New word arts in 5 days.", tip(5));
		// Same day and no newDay(): a second launch must not show the tip again.
		MainActivity again = launch();
		ShadowLooper.idleMainLooper();
		assertNull(again.bulbTipsParent);
		// 1 gives the singular form; 0 gives the arrival text.
		assertEquals("New word arts in 1 day.", tip(1));
		assertEquals("New word arts are here now!", tip(0));

		// the next showing marks the downloads for clearing
		newDay();
		// nextupdate.txt still holds today's date from tip(0). pages is static and still holds
		// earlier loads, so it is emptied to make the wait below need four fresh pages.
		WeeklyViewLoader.pages.clear();
		ActivityController<MainActivity> controller = start();
		waitFor(() -> controller.get().bulbTipsParent != null && WeeklyViewLoader.pages.size() == 4);
		// The file checks run after finish and destroy, so they test what is left once the
		// activity has gone.
		controller.get().finish();
		controller.pause().stop().destroy();
		assertFalse(UtilsStorage.isSamplePicExist("srv_navy.png"));
		assertTrue(UtilsStorage.isSamplePicExist("en_blue.png"));
		// Downloaded rows have a non-empty url and built-ins an empty one, so no downloaded row
		// may remain.
		assertEquals(0, UtilsShare.sql.getDatas("url <> ''", null).size());
	}
}
