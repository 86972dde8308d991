/*
 * Shows the word arts marked as favourite, read fresh from the database on every refresh.
 */
package iec.wordart.fragments;

import iec.utils_wordart.UtilsShare;
import iec.wordart.elements.WordArtElement;

import java.util.List;

public class MainFavoriteFragment extends MyFragment
{
	@Override
	protected List<WordArtElement> getDatas()
	{
		return UtilsShare.sql.getDatas("favourite = 1", null);
	}
}
