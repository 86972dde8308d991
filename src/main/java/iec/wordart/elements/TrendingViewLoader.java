/*
 * A loader fixed to order 1, the trending order, so callers need no order number.
 */
package iec.wordart.elements;

import android.content.Context;

public class TrendingViewLoader extends WeeklyViewLoader
{
	public TrendingViewLoader(Context context)
	{
		super(context, 1);
	}
}
