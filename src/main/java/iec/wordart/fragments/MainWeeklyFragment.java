/*
 * A tab for one server order: it registers its grid for that order and, on resume, starts a load
 * only when the built-ins are saved, the network is up and no page is cached yet.
 */
package iec.wordart.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import iec.utils_wordart.Utils;
import iec.wordart.MainActivity;
import iec.wordart.elements.WeeklyViewLoader;
import iec.wordart.elements.WordArtElement;
import iec.wordart.elements.WordArtGridView;

import java.util.List;

/**
 * The server's word arts in the order of the "orderby" argument.
 */
public class MainWeeklyFragment extends MyFragment
{
	/**
	 * Set while the fragment waits for the built-ins or the network; MainActivity.resumeFragments
	 * then calls onResume again.
	 */
	public boolean resumeRequest = false;

	public WordArtGridView weeklyView;

	int getOrderBy()
	{
		// The fragment must be created with arguments holding "orderby".
		return getArguments().getInt("orderby");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		weeklyView = (WordArtGridView)super.onCreateView(inflater, container, savedInstanceState);
		WeeklyViewLoader.views.put(getOrderBy(), weeklyView);
		return weeklyView;
	}

	@Override
	public void onResume()
	{
		// Either condition blocks the load; the request flag lets MainActivity resume this
		// fragment once it is met.
		if (!MainActivity.ALL_BUILD_IN_SAVED || !Utils.isNetworkAvailable(getActivity()))
			resumeRequest = true;
		else if (getDatas() == null)
			new WeeklyViewLoader(getActivity(), getOrderBy()).loadTheFirstPage();
		// The base class then shows the cached page, or keeps the grid as it is while the load
		// runs.
		super.onResume();
	}

	@Override
	protected List<WordArtElement> getDatas()
	{
		return WeeklyViewLoader.pages.get(getOrderBy());
	}
}
