/*
 * Drives MainActivity under Robolectric to check several behaviours: tab and pager sync, the
 * first-launch prompt for the share app, the settings menu item, when the rate dialog appears,
 * single shortcut pinning, the bottom banner and ad row, the new app popup and back key handling.
 * Each test starts from statics cleared by AppCase, and the preferences set before a launch choose
 * the path the activity takes.
 */
package iec.wordart;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ShortcutManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdView;

import iec.utils_wordart.UtilsShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppCase
{
	static void clickPositive()
	{
		// Clicks the positive button of the newest dialog, then runs whatever the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tabsAndPagerFollowEachOther()
	{
		MainActivity activity = launch();
		ActionBar bar = activity.getSupportActionBar();
		String[] titles = {"Weekly", "Use Most", "Favourites", "Share Most", "Favour Most", "Trending"};
		assertEquals(titles.length, bar.getTabCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], bar.getTabAt(i).getText());
		// Selecting tab 3 must move the pager and show that tab's tip toast.
		bar.selectTab(bar.getTabAt(3));
		assertEquals(3, activity.mPager.getCurrentItem());
		assertEquals(activity.getString(R.string.share_most_tips), ShadowToast.getTextOfLatestToast());
		activity.mPager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
		// Coming back to tab 3 does not show the tip a second time, so the count stays 1.
		activity.mPager.setCurrentItem(3);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void firstLaunchAsksForTheShareApp()
	{
		// Marks rating as done before launch, the same state that clicking rate leaves in
		// rateDialogOnTheSecondLaunch.
		prefs().edit().putBoolean("Rate", true).commit();
		ActivityController<MainActivity> controller = start();
		clickPositive();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Returning without picking an app records a failed attempt and leaves the setting unset.
		controller.pause().resume();
		assertTrue(prefs().getBoolean("failagain", false));
		assertFalse(prefs().getBoolean("defaultsetting_set", false));

		controller = start();
		clickPositive();
		ListView list = (ListView)Robolectric.setupActivity(SettingActivity.class).findViewById(android.R.id.list);
		// Picks the second row, whose package must then be stored as the default.
		list.performItemClick(null, 1, 0);
		controller.pause().resume();
		assertTrue(prefs().getBoolean("defaultsetting_set", false));
		assertEquals("jp.naver.line.android", prefs().getString("default_share_package", ""));
	}

	@Test
	public void menuItemOpensSettings()
	{
		MainActivity activity = launch();
		RoboMenu menu = new RoboMenu(activity);
		// The panel call builds the options menu the way the activity would.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		((RoboMenuItem)menu.findItem(R.id.menu_setting)).click();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rateDialogOnTheSecondLaunch()
	{
		// With the share app already set, the first launch shows no dialog and the second shows
		// the rate dialog.
		prefs().edit().putBoolean("defaultsetting_set", true).commit();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		launch();
		// A third launch opens no new dialog, so the latest one is still the same instance.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		clickPositive();
		// Rating opens this app's market page and records Rate.
		assertEquals("market://details?id=iec.wordart", nextStarted().getDataString());
		assertTrue(prefs().getBoolean("Rate", false));
	}

	@Test
	public void shortcutIsAddedOnce()
	{
		launch();
		launch();
		// Two launches pin only one shortcut, since the second launch finds the first.
		assertEquals(1, RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
	}

	@Test
	public void bannerOpensTheAppAndAdRowAlternates()
	{
		ViewGroup row = (ViewGroup)launch().findViewById(R.id.my_adview_parent);
		row.getChildAt(0).performClick();
		String page = nextStarted().getDataString();
		// The banner opens a market page whose referrer ends with the bottom_banner channel, as
		// wrapPackageForChannel builds it.
		assertTrue(page, page.startsWith("market://details?id=iec.funtextportrait.photocollage&") && page.endsWith("bottom_banner"));
		assertTrue(((ViewGroup)row.getChildAt(1)).getChildAt(0) instanceof AdView);
		// With this stored ad_boot value, the second slot holds a scroll view instead of the ad.
		RuntimeEnvironment.getApplication().getSharedPreferences("ad_boot", 0).edit().putInt("ad_boot", 5).commit();
		row = (ViewGroup)launch().findViewById(R.id.my_adview_parent);
		assertTrue(((ViewGroup)row.getChildAt(1)).getChildAt(0) instanceof HorizontalScrollView);
	}

	@Test
	public void newAppPopupOpensTheAppOrCloses()
	{
		MainActivity activity = launch();
		activity.showNewAppPopup("popup", "iec.other", R.drawable.new_app_popup_mcs3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.popup_image).performClick();
		String page = nextStarted().getDataString();
		assertTrue(page, page.startsWith("market://details?id=iec.other&") && page.endsWith("pop_up2"));
		// The click is also logged under the EasyTracker tag.
		assertEquals("new_app_popup click iec.other 1", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
		assertFalse(dialog.isShowing());

		activity.showNewAppPopup("popup", "iec.other", R.drawable.iec_banner);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.close_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backClosesTheTipElseEndsTheApp()
	{
		MainActivity activity = launch();
		// -1 means no update date is known, so the tip shows only the bulb text.
		UtilsShare.NEXT_UPDATE_DAYS = -1;
		activity.showBulbTips();
		waitFor(() -> activity.bulbTipsParent != null);
		assertEquals(activity.getString(R.string.wishlist_bulb_tip_only), tipText(activity));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only closes the tip; the second ends the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNull(activity.bulbTipsParent);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
