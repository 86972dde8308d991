/*
 * Holds one process-wide log tag that setTag replaces for every later reader.
 */
package iec.utils_wordart;

public class ULog
{
	public static String TAG = "ULog";

	public static void setTag(String tag)
	{
		TAG = tag;
	}
}
