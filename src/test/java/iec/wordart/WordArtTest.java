/*
 * Robolectric tests, with no server, of the word arts bundled in assets. They check that each
 * language's built-ins get a database row and a saved picture only once, that a tap shares a word
 * art and counts the use, and that a long press adds and then removes a favourite.
 */
package iec.wordart;

import static org.junit.Assert.*;

import android.content.Intent;

import iec.utils_wordart.UtilsShare;
import iec.utils_wordart.UtilsStorage;
import iec.wordart.elements.WordArtGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WordArtTest extends AppCase
{
	@Test
	public void builtInsAreRecordedAndSavedOnce() throws Exception
	{
		MainActivity activity = launch();
		int count = 0;
		for (String language : new String[]{"cn", "en", "th"})
		{
			for (String name : activity.getAssets().list("build_in_wordart/" + language))
			{
				assertEquals(language, UtilsShare.sql.getDataByMainPrpt(name).language);
				// false when the picture is missing
				assertTrue(UtilsStorage.getSamplePic(name).setLastModified(1000));
				count++;
			}
		}
		// Every picture was stamped 1000 above, so a second launch that saved them again would
		// change the time. The row count shows that no duplicates were added.
		launch();
		assertEquals(count, UtilsShare.sql.getDatas("url = ''", null).size());
		assertEquals(1000, UtilsStorage.getSamplePic("en_blue.png").lastModified());
	}

	@Test
	public void tapSendsTheWordArtAndCountsTheUse()
	{
		MainActivity activity = launch();
		WordArtGridView grid = grid(activity, 1);
		// The last item, so its move to the top after the taps is visible.
		int last = grid.getCount() - 1;
		String name = names(grid).get(last);
		grid.performItemClick(null, last, 0);
		// No default share package is set yet, so a chooser is shown.
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
		prefs().edit().putString("default_share_package", "com.whatsapp").commit();
		grid.performItemClick(null, last, 0);
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Both taps count, including the one that went through the chooser.
		assertEquals(2, UtilsShare.sql.getDataByMainPrpt(name).uses);
		assertEquals(name, names(grid(activity, 1)).get(0));
	}

	@Test
	public void longPressTogglesAFavourite()
	{
		MainActivity activity = launch();
		WordArtGridView grid = grid(activity, 1);
		// Called directly with no view; position 0 is the first word art of grid 1.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(names(grid).subList(0, 1), names(grid(activity, 2)));
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(Collections.emptyList(), names(grid(activity, 2)));
	}
}
