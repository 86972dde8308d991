/*
 * Shows the trending page, order 1, in a TrendingListView, which registers itself as that order's
 * grid so the trending loader fills it.
 */
package iec.wordart.fragments;

import iec.wordart.elements.WeeklyViewLoader;
import iec.wordart.elements.WordArtElement;
import iec.wordart.elements.WordArtGridView;
import iec.wordart.fragments.trending.TrendingListView;

import java.util.List;

public class MainTrendingFragment extends MyFragment
{
	@Override
	protected WordArtGridView createGrid()
	{
		return new TrendingListView(getActivity());
	}

	@Override
	protected List<WordArtElement> getDatas()
	{
		// null until the trending page has loaded, which leaves the grid unchanged.
		return WeeklyViewLoader.pages.get(1);
	}
}
