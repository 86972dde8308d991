/*
 * Builds the options menu for an activity and wires its settings item to open SettingActivity from
 * that activity.
 */
package iec.wordart;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class MyMenu
{
	/**
	 * Inflates the options menu; its settings item opens SettingActivity by itself.
	 */
	public static void createMyMenu(MenuInflater inflater, Menu menu, final Activity activity, int which)
	{
		inflater.inflate(R.menu.main_menu, menu);
		menu.findItem(R.id.menu_setting).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				activity.startActivity(new Intent(activity, SettingActivity.class));
				// Returning true marks the click handled, so the activity's own item handler is
				// not also called for it.
				return true;
			}
		});
	}
}
