/*
 * Maps a word art name to a file in one folder; setFolder must be called before any other method.
 */
package iec.utils_wordart;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The sample pictures of the word arts, one file a name in the app's own folder.
 */
public class UtilsStorage
{
	static File folder;

	public static void setFolder(File dir)
	{
		folder = dir;
		folder.mkdirs();
	}

	public static File getSamplePic(String name)
	{
		return new File(folder, name);
	}

	public static boolean isSamplePicExist(String name)
	{
		return getSamplePic(name).exists();
	}

	public static void saveSamplePicByName(String name, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException
	{
		// Writing to a temporary file in the same folder and renaming it afterwards means
		// isSamplePicExist turns true only once the whole picture is written; createTempFile needs
		// a name of at least three characters.
		File part = File.createTempFile(name, null, folder);
		FileOutputStream out = new FileOutputStream(part);
		try {
			bitmap.compress(format, 100, out);
		} finally {
			out.close();
		}
		part.renameTo(getSamplePic(name));
	}
}
