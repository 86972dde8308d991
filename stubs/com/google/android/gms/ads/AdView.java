// Stand-in for the Google Mobile Ads banner view, which no registry here serves: an empty view, as high as no ad, that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize size)
	{
	}

	public void setAdUnitId(String id)
	{
	}

	public void setAdListener(AdListener listener)
	{
	}

	/**
	 * The real AdView throws if the size or unit ID is unset.
	 */
	public void loadAd(AdRequest request)
	{
	}
}
