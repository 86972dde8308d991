/*
 * Loads a saved sample picture and paints the watermark onto a mutable copy, so sharing sends the
 * stamped image; initWaterPrintBitmap must have run before any instance is made.
 */
package iec.wordart.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import iec.utils_wordart.UtilsStorage;
import iec.wordart.R;

/**
 * A word art's sample picture stamped with the watermark, with the word art's name.
 */
public class BitmapWithName
{
	static Bitmap waterPrint;

	public final String name;

	public final Bitmap bitmap;

	public static void initWaterPrintBitmap(Context context)
	{
		waterPrint = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_print);
	}

	public BitmapWithName(String name)
	{
		this.name = name;
		// decodeFile gives an immutable bitmap, so it is copied as mutable before a canvas can
		// draw on it.
		bitmap = BitmapFactory.decodeFile(UtilsStorage.getSamplePic(name).getPath()).copy(Bitmap.Config.ARGB_8888, true);
		// The watermark goes in the bottom-right corner: a 300 by 200 picture and a 60 by 20
		// watermark put its top-left at 240, 180.
		new Canvas(bitmap).drawBitmap(waterPrint, bitmap.getWidth() - waterPrint.getWidth(), bitmap.getHeight() - waterPrint.getHeight(), null);
	}
}
