/*
 * Static helpers around the Android platform: reading the app name, pinning one launcher shortcut
 * that opens MainActivity, opening market pages with a referrer, and checking for su binaries and
 * a live network. hasShortcut looks for the fixed id that addShortcut pins, so a caller can check
 * first and pin only once.
 */
package iec.utils_wordart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import iec.wordart.MainActivity;
import iec.wordart.R;

import java.io.File;

public class Utils
{
	public static String encryptKey;

	/**
	 * Shared by hasShortcut and addShortcut; changing it makes shortcuts pinned under the old id
	 * invisible to hasShortcut.
	 */
	static final String SHORTCUT_ID = "main";

	public static String getEngAppName(Context context)
	{
		return context.getString(R.string.app_name);
	}

	public static boolean hasShortcut(Context context)
	{
		for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts())
		{
			if (SHORTCUT_ID.equals(info.getId()))
				return true;
		}
		return false;
	}

	public static void addShortcut(Context context)
	{
		ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID)
				.setShortLabel(context.getString(R.string.app_name))
				.setIcon(Icon.createWithResource(context, R.drawable.ic_launcher))
				.setIntent(new Intent(Intent.ACTION_MAIN, null, context, MainActivity.class))
				.build();
		// The pin is only requested and no callback is passed, so whether the launcher actually
		// pinned it is not known here.
		context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
	}

	public static void ConnectGooglePlay(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void goToApps(Context context, String wrappedPackage)
	{
		ConnectGooglePlay(context, "market://details?id=" + wrappedPackage);
	}

	/**
	 * The package with a referrer that names this app and the channel, e.g. "bottom_banner".
	 */
	public static String wrapPackageForChannel(Context context, String pkg, String channel)
	{
		return pkg + "&referrer=utm_source%3D" + context.getPackageName() + "%26utm_medium%3D" + channel;
	}

	public static boolean isRoot()
	{
		// True when an su binary exists in either of these two system folders; no other location
		// is checked.
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	public static boolean isNetworkAvailable(Context context)
	{
		NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
