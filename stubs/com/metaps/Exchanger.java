// Stand-in for the metaps ad SDK: it shows no ads; its finish screen's exit ends the activity.
package com.metaps;

import android.app.Activity;

public class Exchanger
{
	public static void start(Activity activity, String id, int mode, boolean test)
	{
	}

	public static void showFullScreen(Activity activity, ExchangerListener listener, boolean test)
	{
	}

	public static void showFinishScreen(Activity activity, ExchangerListener listener, boolean test)
	{
		activity.finish();
	}
}
