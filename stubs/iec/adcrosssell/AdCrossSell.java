// Stand-in for the maker's cross-sell ad platform, which can't be had here: it shows nothing.
package iec.adcrosssell;

import android.app.Activity;

public class AdCrossSell
{
	public static void initIECAdPlatform(Activity activity)
	{
	}

	public AdCrossSell(Activity activity)
	{
	}

	public void showFullScreen(boolean test)
	{
	}

	public void showNotification()
	{
	}

	public void loadIECMoreAppsDatas()
	{
	}
}
