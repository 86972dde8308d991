// Stand-in for Google Analytics v2's EasyTracker: it sends nothing and writes each event to the log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker
{
	static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance()
	{
		return instance;
	}

	/**
	 * Returns the EasyTracker itself; Google Analytics v2 returns a Tracker here.
	 */
	public static EasyTracker getTracker()
	{
		return instance;
	}

	public void activityStart(Activity activity)
	{
	}

	public void activityStop(Activity activity)
	{
	}

	public void sendEvent(String category, String action, String label, Long value)
	{
		Log.i("EasyTracker", category + " " + action + " " + label + " " + value);
	}
}
