/*
 * Base for the tab pages: each makes its grid in onCreateView and, on every resume or tab
 * selection, sets the grid's items from its own getDatas.
 */
package iec.wordart.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import iec.wordart.elements.WordArtElement;
import iec.wordart.elements.WordArtGridView;

import java.util.List;

/**
 * A tab's page: a grid of word arts, refreshed when shown.
 */
public abstract class MyFragment extends Fragment
{
	WordArtGridView mGrid;

	/**
	 * Subclasses may return a grid subclass, as the trending tab does.
	 */
	protected WordArtGridView createGrid()
	{
		return new WordArtGridView(getActivity());
	}

	/**
	 * The word arts to show, or null when there are none yet.
	 */
	protected abstract List<WordArtElement> getDatas();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return mGrid = createGrid();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		onSelected();
	}

	public void onSelected()
	{
		// Before the view exists there is no grid, so nothing happens.
		if (mGrid != null)
			mGrid.setData(getDatas());
	}
}
