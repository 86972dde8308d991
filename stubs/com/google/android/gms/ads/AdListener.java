// Stand-in for the Google Mobile Ads listener; the stand-in AdView never calls it.
package com.google.android.gms.ads;

public class AdListener
{
	public void onAdLoaded()
	{
	}
}
