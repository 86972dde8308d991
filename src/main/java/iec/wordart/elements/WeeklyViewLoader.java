/*
 * Fetches the first page of one server order on a worker thread, downloads each missing sample
 * picture and records each word art in the database. It then publishes the page in the static
 * pages map and, on the main thread, hands it to the grid registered for that order in views.
 * Fragments read pages to show a cached page and register their grids in views, so the two maps
 * connect the loader with the screens.
 */
package iec.wordart.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import iec.utils_wordart.UtilsShare;
import iec.utils_wordart.UtilsStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the server's word arts in one order: 0 weekly, 1 trending, 2 share most, 3 favour most.
 */
public class WeeklyViewLoader
{
	// the first page of each order, as last loaded
	public static final Map<Integer, List<WordArtElement>> pages = new ConcurrentHashMap<Integer, List<WordArtElement>>();

	// the view that shows each order
	public static final Map<Integer, WordArtGridView> views = new ConcurrentHashMap<Integer, WordArtGridView>();

	final Context mContext;

	final int mOrderBy;

	/**
	 * Posts results back to the main thread, the only thread that may touch the grid views.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper());

	public WeeklyViewLoader(Context context, int orderBy)
	{
		mContext = context;
		mOrderBy = orderBy;
	}

	/**
	 * Downloads the missing pictures of the first page, records its word arts and shows it.
	 */
	public void loadTheFirstPage()
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final List<WordArtElement> list = new ArrayList<WordArtElement>();
				try {
					for (String line : UtilsShare.get("list?orderby=" + mOrderBy + "&page=0").split("\n"))
					{
						// Each reply line is name, shares and favours separated by tabs;
						// "abc\t12\t3" gives name abc, 12 shares and 3 favours. Shorter lines,
						// such as a trailing blank one, are skipped.
						String[] fields = line.split("\t");
						if (fields.length < 3)
							continue;
						String pic = "pic?name=" + fields[0];
						if (!UtilsStorage.isSamplePicExist(fields[0]))
							UtilsStorage.saveSamplePicByName(fields[0], BitmapFactory.decodeStream(UtilsShare.open(pic)), Bitmap.CompressFormat.PNG);
						// The url is the picture address and never empty, so cleanCache counts
						// this row as downloaded.
						WordArtElement wae = WordArtElement.getInstance(mContext, fields[0], UtilsShare.server + pic, fields[1], fields[2]);
						wae.saveDataToSql(mContext);
						list.add(wae);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// One failed read drops the whole page, and pages keeps whatever it held
					// before.
					return;
				}
				// Stored before posting, so a fragment that resumes meanwhile already finds the
				// page.
				pages.put(mOrderBy, list);
				mHandler.post(new Runnable() {
					@Override
					public void run()
					{
						WordArtGridView view = views.get(mOrderBy);
						if (view != null)
							view.setData(list);
					}
				});
			}
		}).start();
	}
}
