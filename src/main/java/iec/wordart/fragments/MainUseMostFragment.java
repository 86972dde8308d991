/*
 * Shows every recorded word art, built-in and downloaded, most used first.
 */
package iec.wordart.fragments;

import iec.utils_wordart.UtilsShare;
import iec.wordart.elements.WordArtElement;

import java.util.List;

public class MainUseMostFragment extends MyFragment
{
	@Override
	protected List<WordArtElement> getDatas()
	{
		return UtilsShare.sql.getDatas(null, "uses DESC");
	}
}
