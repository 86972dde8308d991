// Stand-in for the DirectTap icon row: an empty view that shows no ads.
package com.directtap;

import android.content.Context;
import android.widget.LinearLayout;

public class DirectTapIcon extends LinearLayout
{
	public DirectTapIcon(Context context)
	{
		super(context);
	}
}
