/*
 * Runs the app's main screen. It builds a ViewPager of wordart fragments kept in step with action
 * bar tabs, fills a bottom banner with ads, and on early runs asks the user to pick a default
 * share app. onCreate sets the static mAct, shows the main view, and starts background work: one
 * thread copies built-in asset images into the database and storage, and another waits for the
 * network before starting the weekly and trending loaders. Both threads end in resumeFragments,
 * which reruns onResume for weekly tabs that asked for it. Shared state lives in SharedPreferences
 * under sPrefName and in static flags that other classes may read.
 */
package iec.wordart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.directtap.DirectTap;
import com.directtap.DirectTapIcon;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import iec.adcrosssell.AdCrossSell;
import iec.utils_wordart.ULog;
import iec.utils_wordart.Utils;
import iec.utils_wordart.UtilsShare;
import iec.utils_wordart.UtilsStorage;
import iec.wordart.elements.BitmapWithName;
import iec.wordart.elements.TrendingViewLoader;
import iec.wordart.elements.WeeklyViewLoader;
import iec.wordart.elements.WordArtElement;
import iec.wordart.elements.WordartDataSql;
import iec.wordart.fragments.MainFavoriteFragment;
import iec.wordart.fragments.MainTrendingFragment;
import iec.wordart.fragments.MainUseMostFragment;
import iec.wordart.fragments.MainWeeklyFragment;
import iec.wordart.fragments.MyFragment;
import iec.wordart.fragments.SettingDefaultPackageNameFragment;
import iec.wordart.fragments.trending.TrendingListView;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends SherlockFragmentActivity {
	
	/**
	 * Set in onCreate; the click listeners in loadDirectTap and showNewAppPopup use it as their
	 * context.
	 */
	public static MainActivity mAct = null;

	/**
	 * Holds the banner container from the AdMob branches so that the onAdLoaded listener can
	 * recolor it later.
	 */
	public static LinearLayout ll = null;
	
	/**
	 * Set to true once Save_All_Build_in_Images has walked every asset folder, even if a folder
	 * failed; this class never resets it.
	 */
	public static boolean ALL_BUILD_IN_SAVED = false;
	
	/**
	 * Each path ends in a two-letter code that becomes the element's language, e.g.
	 * "build_in_wordart/en" gives "en".
	 */
	static final String[] filesPath = {"build_in_wordart/cn", "build_in_wordart/en", "build_in_wordart/th"};
	
	public static final String sPrefName = "wordartspref";
	ViewPager mPager;
	/**
	 * Array position equals both pager position and action bar tab index. The fragments are
	 * created once, here, so the pager adapter always returns these same instances. orderBy values
	 * of 0 or more are passed as the "orderby" argument, and values 2 and 3 also trigger the
	 * one-time tips in showMostFavorShareTip.
	 */
	tabElement[] tabs = new tabElement[]{
			new tabElement(MainWeeklyFragment.class, R.string.title_weekly, 0),
			new tabElement(MainUseMostFragment.class, R.string.title_use_most, -1),
			new tabElement(MainFavoriteFragment.class, R.string.title_favor, -1),
			new tabElement(MainWeeklyFragment.class, R.string.title_share_most, 2),
			new tabElement(MainWeeklyFragment.class, R.string.title_favor_most, 3),
			new tabElement(MainTrendingFragment.class, R.string.title_trending, -1),
	};
	/**
	 * Stays -1 until loadViews sets it to 0, so refreshCurrentFragment must not run before
	 * loadViews.
	 */
	int curFragmentIndex = -1;

	Handler mHandler = new Handler();
	boolean favouriteAnimation = false;
	
	/**
	 * Turned on by showBulbTips when an earlier run stored "cleancache_next_day", and read in
	 * onDestroy.
	 */
	static boolean cleanCacheWhenFinish = false;
	
	/**
	 * The default-setting dialog formats entries 0 and 1 into its message, so the array needs at
	 * least two items.
	 */
	static String[] shareApps = null;
	
	/**
	 * Non-null exactly while the bulb-tip overlay is attached; onKeyDown and cancelTips depend on
	 * that.
	 */
	RelativeLayout bulbTipsParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAct = this;

		ActionBar actionBar = getSupportActionBar();
		// Tab navigation mode must be set before loadViews adds the tabs.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		actionBar.setIcon(R.drawable.banner_title);
		actionBar.setDisplayHomeAsUpEnabled(false);
		
		UtilsShare.initServerManager(this);
		
		// Must be loaded before showMainView, which may open the dialog that reads these entries.
		shareApps = getResources().getStringArray(R.array.wordart_setting_app_options);

		ULog.setTag(Utils.getEngAppName(this));
		
		// get encryption key.
		Utils.encryptKey = getString(R.string.des_encrypt_key);
		
		// The flag is stored even when a shortcut already exists, so the check runs only on the
		// first launch.
		if (!getPrefer("hasaddshortcut", false))
		{
			if (!Utils.hasShortcut(this))
				Utils.addShortcut(this);
			setPrefer("hasaddshortcut", true);
		}
		
		// Inflates main_layout, which loadDirectTap needs because it looks up
		// R.id.my_adview_parent.
		showMainView();

		// save build in wordarts images.
		Save_All_Build_in_Images(this);
		
		BitmapWithName.initWaterPrintBitmap(this);
		
		// Counts launches starting from a default of 1 and stops increasing at 11, so the stored
		// value stays between 1 and 11.
		int boot = getSharedPreferences(sPrefName, MODE_PRIVATE).getInt("boot_time_for_decomemo_popup", 1);
		
		if (boot < 11)
			getSharedPreferences(sPrefName, MODE_PRIVATE).edit().putInt("boot_time_for_decomemo_popup", boot + 1).commit();

		// Starts Exchanger on a worker thread rather than on the UI thread.
		new Thread(new Runnable() {
		    public void run() {
		    	Exchanger.start(MainActivity.this, getString(R.string.exchange_id), 1, false);
		    }
		 }).start();
		
		loadDirectTap(this);
		
		AdCrossSell.initIECAdPlatform(this);
		
		AdCrossSell ad = new AdCrossSell(this);
		ad.showFullScreen(false);

		ad.showNotification();
		ad.loadIECMoreAppsDatas();
		
		// The values 3 and 2 match the orderBy of the favor-most and share-most tabs, so their
		// first pages load alongside trending.
		if (Utils.isNetworkAvailable(this))
		{
			new WeeklyViewLoader(this, 3).loadTheFirstPage();
			new WeeklyViewLoader(this, 2).loadTheFirstPage();
			new TrendingViewLoader(this).loadTheFirstPage();
		}
		else
		{
			// Offline: polls the network every 500 ms until it appears or the activity is
			// destroyed.
			new Thread(new Runnable() {
			    public void run() {
			    	// wait until the network becomes available, or stop once the activity is destroyed.
					while (!isDestroyed() && !Utils.isNetworkAvailable(MainActivity.this))
					{
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A destroyed activity leaves the loop here and nothing is loaded.
					if (isDestroyed())
						return;
					// mHandler was created on the UI thread at field initialization, so the
					// loaders are built on that thread.
					mHandler.post(new Runnable() {
						
						@Override
						public void run()
						{
							new WeeklyViewLoader(MainActivity.this, 3).loadTheFirstPage();
							new WeeklyViewLoader(MainActivity.this, 2).loadTheFirstPage();
							new TrendingViewLoader(MainActivity.this).loadTheFirstPage();
						}
					});
					
					// Runs on this worker thread; resumeFragments only posts work to the
					// fragments' handlers.
					resumeFragments();
			    }
			 }).start();
		}
	}

	
	/**
	 * Adds a house banner image to the ad area, then either an AdMob banner or a DirectTap icon
	 * strip. A per-device counter stored in "ad_boot" decides which one, and every call that
	 * completes increases it by one.
	 */
	public static void loadDirectTap(Activity activity)
	{
		try {
			RelativeLayout _directtap_my_adview_parent = (RelativeLayout)activity.findViewById(R.id.my_adview_parent);
			
			ImageView iec_banner = new ImageView(activity);
			iec_banner.setImageResource(R.drawable.iec_banner);
			iec_banner.setAdjustViewBounds(true);

			iec_banner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					Utils.goToApps(v.getContext(), Utils.wrapPackageForChannel(mAct, "iec.funtextportrait.photocollage", "bottom_banner"));
				}
			});
			
			_directtap_my_adview_parent.addView(iec_banner);
			
			int adcounts = activity.getSharedPreferences("ad_boot", MODE_PRIVATE).getInt("ad_boot", 0);
			
			// When Utils.isRoot() returns true, the AdMob banner is always used, with a black
			// background.
			if (Utils.isRoot())
			{
	            AdView adMob = new AdView(activity);
	            adMob.setAdSize(AdSize.SMART_BANNER);
	            adMob.setAdUnitId(activity.getString(R.string.admob_id)); 

	            AdRequest adRequest = new AdRequest.Builder()
	                .build();
	            adMob.loadAd(adRequest);

	            ll = new LinearLayout(activity);
	            ll.setGravity(Gravity.CENTER);

	            // The container gets its background only after an ad has loaded, so an empty slot
	            // stays uncolored.
	            adMob.setAdListener(new AdListener() {
	            	@Override
	            	public void onAdLoaded() {
	            		ll.setBackgroundColor(Color.BLACK);
		            	super.onAdLoaded();
	            	}
				});
	            ll.addView(adMob, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	            _directtap_my_adview_parent.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			else
			{
		            // The counter alternates in blocks of five calls. Counts 0–4 give 0 (AdMob),
		            // 5–9 give 1 (DirectTap), and 10–14 give 0 again.
		            if (adcounts / 5 % 2 == 0)
		            {
		            	AdView adMob = new AdView(activity);
			            adMob.setAdSize(AdSize.SMART_BANNER);
			            adMob.setAdUnitId(activity.getString(R.string.admob_id)); 

			            AdRequest adRequest = new AdRequest.Builder()
			                .build();
			            adMob.loadAd(adRequest);

			            ll = new LinearLayout(activity);
			            ll.setGravity(Gravity.CENTER);

			            adMob.setAdListener(new AdListener() {
			            	@Override
			            	public void onAdLoaded() {
			            		ll.setBackgroundColor(Color.GRAY);
				            	super.onAdLoaded();
			            	}
						});
			            ll.addView(adMob, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			            _directtap_my_adview_parent.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		            }
		            else
		            {
		            	// Starts DirectTap, then builds a strip of 10 icons of size 62 inside a
		            	// horizontal scroll view.
		            	new DirectTap.Starter(activity, activity.getString(R.string.directtap_id))
								.start();

						DirectTapIcon icon =
								new DirectTap.Icon(activity)
								.setIconNumber(10)
							.setIconSize(62)
							.setIconOrientation(0)
							.build();

						HorizontalScrollView hsv = new HorizontalScrollView(activity);
						hsv.addView(icon);
						
						// This local shadows the static ll, which this branch leaves unchanged.
						LinearLayout ll = new LinearLayout(activity);
						ll.setGravity(Gravity.CENTER);
						ll.addView(hsv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						ll.setBackgroundColor(Color.GRAY);
						
						_directtap_my_adview_parent.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		            }
		        
			}
			// Any exception thrown earlier goes straight to the catch block, so a failed call does
			// not advance the counter.
			activity.getSharedPreferences("ad_boot", MODE_PRIVATE).edit().putInt("ad_boot", adcounts + 1).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a new thread, visits each asset folder. For each file it inserts a database row if none
	 * exists under that name and writes a PNG copy if no sample picture exists. Files already
	 * handled are skipped, so repeated runs only fill gaps. An IOException ends only the current
	 * folder and the loop moves on to the next one.
	 */
	public static void Save_All_Build_in_Images(final Context context)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				WordartDataSql sql = new WordartDataSql(context);
				
				for (int i = 0; i < filesPath.length; i++)
				{
					try {
						String[] files = context.getAssets().list(filesPath[i]);
						
						for (String fileName : files)
						{
							if (sql.getDataByMainPrpt(fileName) == null)
							{
								WordArtElement wae = WordArtElement.getInstance(context, fileName, "", "0", "0");
								// The last two characters of the folder path become the language
								// code.
								wae.setLanguage(filesPath[i].substring(filesPath[i].length() - 2));
								wae.saveDataToSql(context);
							}
							if (!UtilsStorage.isSamplePicExist(fileName))
							{
								InputStream is = context.getAssets().open(filesPath[i] + "/" + fileName);
								Bitmap bit = BitmapFactory.decodeStream(is);
								is.close();
								UtilsStorage.saveSamplePicByName(fileName, bit, Bitmap.CompressFormat.PNG);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				ALL_BUILD_IN_SAVED = true;

				// Only a MainActivity context has fragments to resume; any other context just sets
				// the flag.
				if (context instanceof MainActivity)
				{
					((MainActivity)context).resumeFragments();
				}
			}
		}).start();
	}
	
	/**
	 * Clears each weekly fragment's resumeRequest before posting its onResume to the weekly view's
	 * handler, so a later call does not post it again.
	 */
	private void resumeFragments() {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i].mFragment instanceof MainWeeklyFragment) {
				final MainWeeklyFragment fm = (MainWeeklyFragment)tabs[i].mFragment;
				if (fm.resumeRequest) {
					fm.resumeRequest = false;
					fm.weeklyView.mHandler.post(new Runnable() {
						@Override
						public void run() {
							fm.onResume();
						}
					});
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		// Back is always consumed. With the tip overlay showing it only closes the overlay;
		// otherwise it shows the Exchanger finish screen and this method does not finish the
		// activity.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if (bulbTipsParent != null)
				cancelTips();
			else // if bulb tip is not showing, show the finish screen.
				Exchanger.showFinishScreen(MainActivity.this, null, true);
		}
		else {
		        bRet = super.onKeyDown(keyCode, event);
		}
		return bRet; 
	}
	
	/**
	 * Builds the UI. On the first run it shows the default-setting dialog; later runs show the
	 * bulb tip when an update check reports days remaining. adFinish is set to true immediately
	 * when offline; otherwise RateIt runs.
	 */
	public void showMainView()
	{
		setContentView(R.layout.main_layout);
		loadViews();
		
		// Cleared so that only the dialog's proceed button can make onResume check the chosen
		// setting.
		setPrefer("waitForDefaultSetting", false);
		
		if (!getPrefer("defaultsetting_set", false))
			showDialogForDefaultSetting();
		else
		{
			if (UtilsShare.checkIfNeedNotify(this))
			{
				UtilsShare.checkNextUpdate(this, new UtilsShare.NextUpdateCheckOKListener() {
					
					@Override
					public void nextUpdateIn(int daysToGo)
					{
						// A negative daysToGo means no tip is shown.
						if (daysToGo >= 0)
							showBulbTips();
					}
				});
			}
		}

		adFinish = false;
		if (Utils.isNetworkAvailable(this))
			RateIt(this);
		else
			adFinish = true;
	}
	/**
	 * Keeps pager and tabs in sync both ways: swiping selects the tab, and choosing a tab sets the
	 * pager item.
	 */
	private void loadViews() 
	{
		final ActionBar actionBar = getSupportActionBar();
		curFragmentIndex = 0;		
		
		mPager = (ViewPager) findViewById(R.id.main_pager);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return tabs.length;
			}
			
			@Override
			public Fragment getItem(int index) {
				return tabs[index].mFragment;
			}
		});		
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only this swipe path calls onSelected on the fragment. setCurrentItem from a tab
				// click also reaches here when the page actually changes.
				actionBar.setSelectedNavigationItem(position);

				curFragmentIndex = position;
				tabs[position].mFragment.onSelected();
				
				if (tabs[position].orderBy == 3) {
					showMostFavorShareTip(3);
				} else if (tabs[position].orderBy == 2) {
					showMostFavorShareTip(2);
				}				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		for (int i = 0; i < tabs.length; i++)
		{
			// Final copy of the loop index so the listener captures its own tab.
			final int index = i;
			actionBar.addTab(actionBar.newTab()
					.setText(tabs[i].mTabTitle)
					.setTabListener(new ActionBar.TabListener() {
						
						@Override
						public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
						}
						
						@Override
						public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
							mPager.setCurrentItem(index);
							
							curFragmentIndex = index;
							
							if (tabs[index].orderBy == 3) {
								showMostFavorShareTip(3);
							} else if (tabs[index].orderBy == 2) {
								showMostFavorShareTip(2);
							}
						}
						
						@Override
						public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
						}
					}));
		}
	}
	
	/**
	 * Shows a dialog that cannot be cancelled. Proceed opens SettingActivity and sets
	 * waitForDefaultSetting so that onResume checks the result. The parallel update check shows
	 * the tip only if the dialog is gone and no setting is pending.
	 */
	void showDialogForDefaultSetting()
	{
		if (!isFinishing())
		{
			final AlertDialog ad = new AlertDialog.Builder(this)
										.setTitle(R.string.default_setting_title)
										.setMessage(String.format(getString(R.string.default_setting_notify), shareApps[0], shareApps[1]))
										.setPositiveButton(R.string.btn_proceed, new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												MainActivity.this.startActivity(new Intent(MainActivity.this, SettingActivity.class));
												setPrefer("waitForDefaultSetting", true);
											}
										})
										.setCancelable(false)
										.show();
			
			UtilsShare.checkNextUpdate(this, new UtilsShare.NextUpdateCheckOKListener() {
				
				@Override
				public void nextUpdateIn(int daysToGo) {
					if (!ad.isShowing() && !getPrefer("waitForDefaultSetting", false) && daysToGo >= 0)
						showBulbTips();
				}
			});
		}
	}
	
	
	/**
	 * commit() writes synchronously, so getPrefer sees the value at once.
	 */
	private void setPrefer(String prefName, boolean value)
	{
		MainActivity.this.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).edit().putBoolean(prefName, value).commit();
	}
	
	private boolean getPrefer(String prefName, boolean defValue)
	{
		return MainActivity.this.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).getBoolean(prefName, defValue);
	}

	/**
	 * Builds a full-screen tip overlay on the UI thread. Its text depends on
	 * UtilsShare.NEXT_UPDATE_DAYS: above 0 it gives the days (for 1, "days" becomes "day"), 0
	 * gives the update-now text and stores "cleancache_next_day", and below 0 keeps the plain tip.
	 */
	public void showBulbTips()
	{
		if (bulbTipsParent == null)
		{
			mHandler.post(new Runnable() {
				
				@Override
				public void run()
				{
					// A flag stored by an earlier update-now tip is used up once here and turns on
					// cache cleaning at finish.
					if (getPrefer("cleancache_next_day", false))
					{
						cleanCacheWhenFinish = true;
						setPrefer("cleancache_next_day", false);
					}
					
					bulbTipsParent = (RelativeLayout)View.inflate(MainActivity.this, R.layout.wordart_wishlist_tips, null);
					
					// change tips
					TextView tips = (TextView)bulbTipsParent.findViewById(R.id.wishlist_tips_content_text);
					String tipsStr = getString(R.string.wishlist_bulb_tip_only);
					if (UtilsShare.NEXT_UPDATE_DAYS > 0)
					{
						tipsStr = String.format(getString(R.string.wishlist_bulb_tip_update_in_days), UtilsShare.NEXT_UPDATE_DAYS);
						if (UtilsShare.NEXT_UPDATE_DAYS == 1)
							tipsStr = tipsStr.replace("days", "day");
					}
					else if (UtilsShare.NEXT_UPDATE_DAYS == 0)
					{
						tipsStr = getString(R.string.wishlist_bulb_tip_update_now);
						setPrefer("cleancache_next_day", true);
					}
					// Records now as the update date each time the tip is built.
					UtilsShare.saveUpdateDateNow(MainActivity.this);
					
					tips.setText(tipsStr);
					
					View gotIt = bulbTipsParent.findViewById(R.id.wishlist_tips_got_it);
					gotIt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							cancelTips();
						}
					});
					
					// Left padding is one action bar height and top padding is 1.3 times that;
					// e.g. a height of 48 px gives 48 and 62 (62.4 truncated).
					float h = getResources().getDimension(R.dimen.abs__action_bar_default_height);
					bulbTipsParent.setPadding((int)(h), (int)(h * 1.3), 0, 0);
					
					// Returning true consumes every touch, so the views below stay inert while the
					// tip is showing.
					bulbTipsParent.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						@SuppressLint("ClickableViewAccessibility")
						public boolean onTouch(View v, MotionEvent event) {
							// do nothing, just capture the touch event.
							return true;
						}
					});
					View decorV = getWindow().getDecorView();
					// Added to the decor view so the overlay also covers the action bar.
					if (decorV instanceof ViewGroup)
					{
						((ViewGroup)decorV).addView(bulbTipsParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					}
				}
			});
		}
	}
	
	/**
	 * Detaches the overlay and returns true, or returns false when none is showing.
	 */
	public boolean cancelTips()
	{
		if (bulbTipsParent != null)
		{
			((ViewGroup)bulbTipsParent.getParent()).removeView(bulbTipsParent);
			bulbTipsParent = null;
			return true;
		}
		return false;
	}

	/**
	 * Calls the static TrendingListView.refresh_current only when the current tab holds a
	 * MainTrendingFragment; any other tab does nothing.
	 */
	public void refreshCurrentFragment() {
		if (!(tabs[curFragmentIndex].mFragment instanceof MainWeeklyFragment)
				&& tabs[curFragmentIndex].mFragment instanceof MainTrendingFragment) {
			TrendingListView.refresh_current();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after returning from SettingActivity. The first return without a chosen package
		// shows the tip and stores "failagain", so the dialog appears on the next launch. A second
		// failure skips the tip and marks the setting done so it is not asked again. Any return
		// with a package marks it done.
		if (getPrefer("waitForDefaultSetting", false))
		{
			boolean notify_default_setting_again = getPrefer("failagain", false);
			if (!notify_default_setting_again)
				showBulbTips();
			
			if (SettingDefaultPackageNameFragment.getDefaultSharePackageName(this).length() > 0)
				setPrefer("defaultsetting_set", true);
			else if (notify_default_setting_again)
				setPrefer("defaultsetting_set", true);
			else
				setPrefer("failagain", true);
			
			// Cleared so later resumes skip this block.
			setPrefer("waitForDefaultSetting", false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MyMenu.createMyMenu(getSupportMenuInflater(), menu, this, 0);
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		// Clears the cache only when the activity is really finishing, not when it is destroyed
		// and recreated; the SQL connection is closed in both cases.
		if (cleanCacheWhenFinish && isFinishing())
			UtilsShare.cleanCache();
		UtilsShare.closeSQL();

		super.onDestroy();
	}
	
	/**
	 * Reset in showMainView and set to true there only when offline.
	 */
	public static boolean adFinish = false;

	// retries the full screen ad shortly after it could not be shown.
	ExchangerListener exListener = new ExchangerListener()
	{
		// Created at field initialization, on the UI thread, so the retry runs there.
		Handler hr = new Handler();
		
		Runnable run = new Runnable() {
			
			@Override
			public void run()
			{
				Exchanger.showFullScreen(
						MainActivity.this, MainActivity.this.exListener, false);
			}
		};
		
		@Override
		public void onStartWaiting(Activity activity) {
		}

		@Override
		public boolean onShowNotPossible(Activity activity, int reason) {
			// Every failure schedules another attempt 500 ms later, so retries continue until the
			// full-screen ad can be shown.
			hr.postDelayed(run, 500);
			return false;
		}

		@Override
		public void onShow(Activity activity) {
		}

		@Override
		public void onDismiss(Activity activity, int reason) 
		{
		}
		
	};

	  /**
	   * Shows the rate dialog at the 2nd call and whenever runActTimes equals 3·2^rateTimes, with
	   * rateTimes going up at each showing. Trace: call 1 (1) no; call 2 (2) shows, rateTimes 1;
	   * calls 3–5 miss the target 6; call 6 shows, next target 12, then 24 and 48. Tapping rate
	   * stores "Rate" and stops all prompts.
	   */
	  public static boolean RateIt(final Context context) {
			boolean isAskRate = context.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).getBoolean("Rate", false);
			if (!isAskRate) {
				int runActTimes = context.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).getInt("runActTimes", 1);
				int rateTimes = context.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).getInt("rateTimes", 0);
				if (runActTimes == 3 * Math.pow(2, rateTimes) || runActTimes == 2) {
					rateTimes++;
					context.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).edit().putInt("rateTimes", rateTimes).commit();
					String str_title = String.format(context.getString(R.string.rate_it_title), context.getString(R.string.app_name));
					String str_message = String.format(context.getString(R.string.rate_it_message), context.getString(R.string.app_name));
					new AlertDialog.Builder(context)
							.setTitle(str_title)
							.setMessage(str_message)
							.setPositiveButton(R.string.rate_it,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialoginterface, int i) {
											String url="market://details?id="+context.getPackageName();
											Utils.ConnectGooglePlay(context, url);
											SharedPreferences.Editor edit = context.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).edit();
											edit.putBoolean("Rate", true);
											edit.commit();
										}
									})
							.setNegativeButton(R.string.rate_it_later,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialoginterface, int i) {
										}
									}).setCancelable(true).show();
					// runActTimes advances on both paths, so each call counts once.
					runActTimes++; 
					context.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).edit().putInt("runActTimes", runActTimes).commit();
					return true;
				} else {
					runActTimes++;
					context.getSharedPreferences(MainActivity.sPrefName, MODE_PRIVATE).edit().putInt("runActTimes", runActTimes).commit();
					return false;
				}
			}
			return false;
		}
		
	/**
	 * Pairs a fragment created by reflection with its tab title and orderBy. If creation throws,
	 * mFragment stays null.
	 */
	class tabElement
	{
		MyFragment mFragment;
		int mTabTitle;
		int orderBy = -1;
		
		public tabElement(
				Class<?> FragmentClass,
				int TabTitle,
				int orderBy)
		{
			try {
				this.mFragment = (MyFragment)FragmentClass.newInstance();
				if (orderBy >= 0) {
					// Adds "orderby" to any arguments the fragment already has.
					Bundle args = mFragment.getArguments();
					if (args == null) {
						args = new Bundle();
					}
					args.putInt("orderby", orderBy);
					mFragment.setArguments(args);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			this.mTabTitle = TabTitle;
			this.orderBy = orderBy;
		}
	}
	
	/**
	 * Bit flags for the toasts: 1 means the favor-most tip was shown, 2 the share-most tip, and 3
	 * both.
	 */
	int mostFavorShareTip = 0;
	
	private void showMostFavorShareTip(int orderby) {
		// Once both tips have been shown, this returns before rereading preferences.
		if (mostFavorShareTip == 3)
			return; // already showed
		
		mostFavorShareTip = getSharedPreferences(sPrefName, MODE_PRIVATE).getInt("mostFavorShareTip", 0);
		
		// Trace: starting from 0, opening favor-most gives 1; opening share-most then shows its
		// toast and gives 3.
		if (3 == orderby && (mostFavorShareTip == 0 || mostFavorShareTip == 2)) {
			Toast.makeText(getApplicationContext(), R.string.favor_most_tips, Toast.LENGTH_LONG).show();
			mostFavorShareTip++;
		} else if (2 == orderby && (mostFavorShareTip == 0 || mostFavorShareTip == 1)) {
			Toast.makeText(getApplicationContext(), R.string.share_most_tips, Toast.LENGTH_LONG).show();
			mostFavorShareTip += 2;
		}
		
		getSharedPreferences(sPrefName, MODE_PRIVATE).edit().putInt("mostFavorShareTip", mostFavorShareTip).commit();
	}
	
	/**
	 * 
	 * @param pkg_name the package name of app that will be shown in popup dialog
	 * @param popup_res the popup image resource id, if it is screen shot of new app, then input R.drawable.new_app_popup_mcs3
	 */
	void showNewAppPopup(final String pref_prpty, final String pkg_name, final int popup_res)
	{

		// The new_app_popup_mcs3 image uses the layout with the close button at the bottom.
		int res = R.layout.wordart_image_popup_dialog;
		if (popup_res == R.drawable.new_app_popup_mcs3)
			res = R.layout.wordart_image_popup_dialog_bottom_close;
		
		View shareDialog = View.inflate(this, res, null);

		ImageView iv = (ImageView)shareDialog.findViewById(R.id.popup_image);
		iv.setImageResource(popup_res);
		
		final AlertDialog ad = new AlertDialog.Builder(this)
				.setView(shareDialog)
				.setCancelable(true)
				.create();

		View close = shareDialog.findViewById(R.id.close_btn);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if (ad != null && ad.isShowing())
					ad.cancel();
			}
		});
		
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The channel tag becomes "pop_up1", or "pop_up2" for the new_app_popup_mcs3
				// image.
				int in = 1;
				if (popup_res == R.drawable.new_app_popup_mcs3)
					in = 2;

				Utils.goToApps(mAct, Utils.wrapPackageForChannel(mAct, pkg_name, "pop_up" + in));
				
				EasyTracker.getTracker().sendEvent("new_app_popup", "click", pkg_name, 1L);
				
				ad.cancel();
			}
		});

		// Shown first because the dialog's parent views exist only after show() attaches the
		// content.
		ad.show();
		
		// make dialog background transparent.
		View pv = shareDialog;
		// Color.alpha(0) is 0, which makes the background fully transparent.
		pv.setBackgroundColor(Color.alpha(0));

		// Clears the background of each ancestor in turn. The cast fails at the first parent that
		// is not a ViewGroup, which ends the loop.
		while (pv.getParent() != null)
		{
			try {
				pv = (ViewGroup)pv.getParent();
			} catch (Exception e) {
				break;
			}
			pv.setBackgroundColor(Color.alpha(0));
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics records the visible span of this screen.
		EasyTracker.getInstance().activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
