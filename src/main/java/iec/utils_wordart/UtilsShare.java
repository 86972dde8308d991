/*
 * Shared state and helpers for the server and the local word art table. initServerManager must run
 * first, since it sets the server base URL, the picture folder and the database that the other
 * methods and other classes read through the static fields. Text replies are fetched by appending
 * a path to the base URL, and the next update check runs on a worker thread and reports on the
 * main thread. Sharing stamps the picture, hands it to the chosen or a picked app and counts the
 * use, while cleanCache drops everything downloaded.
 */
package iec.utils_wordart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import iec.wordart.R;
import iec.wordart.elements.BitmapWithName;
import iec.wordart.elements.WeeklyViewLoader;
import iec.wordart.elements.WordArtElement;
import iec.wordart.elements.WordartDataSql;
import iec.wordart.fragments.SettingDefaultPackageNameFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;

public class UtilsShare
{
	/**
	 * Days to the server's next update, 0 on the day itself; -1 when unknown.
	 */
	public static int NEXT_UPDATE_DAYS = -1;

	public static String server;

	public static WordartDataSql sql;

	public interface NextUpdateCheckOKListener
	{
		void nextUpdateIn(int daysToGo);
	}

	public static void initServerManager(Context context)
	{
		server = context.getString(R.string.server_url);
		UtilsStorage.setFolder(new File(context.getFilesDir(), "wordart"));
		sql = new WordartDataSql(context);
	}

	public static void closeSQL()
	{
		sql.close();
	}

	public static InputStream open(String path) throws IOException
	{
		// path is appended as is, so it must carry its own query, e.g. "list?orderby=1&page=0".
		return new URL(server + path).openStream();
	}

	public static String get(String path) throws IOException
	{
		// The \A delimiter makes the whole stream one token, so next returns the full reply; an
		// empty reply has no token and gives "".
		Scanner scanner = new Scanner(open(path), "UTF-8").useDelimiter("\\A");
		try {
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			scanner.close();
		}
	}

	public static void checkNextUpdate(Context context, final NextUpdateCheckOKListener listener)
	{
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// Any failure, network or parse, leaves -1, so the listener is told the date is
				// unknown.
				int days = -1;
				try {
					days = Integer.parseInt(get("nextupdate").trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Written before posting, so the main-thread runnable and any other reader of the
				// field see the same value.
				NEXT_UPDATE_DAYS = days;
				handler.post(new Runnable() {
					@Override
					public void run()
					{
						listener.nextUpdateIn(NEXT_UPDATE_DAYS);
					}
				});
			}
		}).start();
	}

	public static boolean checkIfNeedNotify(Context context)
	{
		// Compares today's ISO date with the one saveUpdateDateNow stored; true when none is
		// stored or it is from another day, so a tip saved on showing appears at most once a day.
		return !LocalDate.now().toString().equals(context.getSharedPreferences("update_tip", Context.MODE_PRIVATE).getString("date", ""));
	}

	public static void saveUpdateDateNow(Context context)
	{
		context.getSharedPreferences("update_tip", Context.MODE_PRIVATE).edit().putString("date", LocalDate.now().toString()).commit();
	}

	/**
	 * Sends the word art's picture, stamped with the watermark, to the default share app, or
	 * through a chooser when none is set, and counts the use.
	 */
	public static void shareWordArt(Context context, WordArtElement wae)
	{
		BitmapWithName bwn = new BitmapWithName(wae.name);
		// The stamped picture is added to the device's image store, and the content URI string it
		// returns is what the receiving app reads.
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bwn.bitmap, bwn.name, null);
		Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
		String pkg = SettingDefaultPackageNameFragment.getDefaultSharePackageName(context);
		// An empty preference means no default app was chosen, so the system chooser is shown
		// instead.
		if (pkg.length() > 0)
			context.startActivity(intent.setPackage(pkg));
		else
			context.startActivity(Intent.createChooser(intent, null));
		sql.update("uses = uses + 1", wae.name);
	}

	/**
	 * Removes the downloaded word arts, their pictures and the kept pages, so the next launch
	 * fetches the new collection.
	 */
	public static void cleanCache()
	{
		// Pictures are deleted first, while the rows still name them; rows with an empty url are
		// built-ins and keep both their row and their picture.
		for (WordArtElement wae : sql.getDatas("url <> ''", null))
			UtilsStorage.getSamplePic(wae.name).delete();
		sql.getWritableDatabase().delete("wordart", "url <> ''", null);
		// Clearing the kept pages makes the weekly fragments fetch again on their next resume.
		WeeklyViewLoader.pages.clear();
	}
}
