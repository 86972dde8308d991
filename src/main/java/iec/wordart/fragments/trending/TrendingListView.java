/*
 * Each new instance becomes current and is put in views as the trending grid, so refresh_current
 * reloads the trending page into the most recently made one.
 */
package iec.wordart.fragments.trending;

import android.content.Context;

import iec.wordart.elements.TrendingViewLoader;
import iec.wordart.elements.WeeklyViewLoader;
import iec.wordart.elements.WordArtGridView;

/**
 * The trending word arts; the last one made is the one on screen.
 */
public class TrendingListView extends WordArtGridView
{
	static TrendingListView current;

	public TrendingListView(Context context)
	{
		super(context);
		current = this;
		WeeklyViewLoader.views.put(1, this);
	}

	public static void refresh_current()
	{
		// Nothing to refresh before the first instance exists.
		if (current != null)
			new TrendingViewLoader(current.getContext()).loadTheFirstPage();
	}
}
