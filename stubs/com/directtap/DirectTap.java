// Stand-in for the DirectTap ad SDK: it starts nothing and builds an empty icon row.
package com.directtap;

import android.app.Activity;

public class DirectTap
{
	public static class Starter
	{
		public Starter(Activity activity, String id)
		{
		}

		public void start()
		{
		}
	}

	public static class Icon
	{
		final Activity mActivity;

		public Icon(Activity activity)
		{
			mActivity = activity;
		}

		public Icon setIconNumber(int number)
		{
			return this;
		}

		public Icon setIconSize(int size)
		{
			return this;
		}

		public Icon setIconOrientation(int orientation)
		{
			return this;
		}

		public DirectTapIcon build()
		{
			return new DirectTapIcon(mActivity);
		}
	}
}
