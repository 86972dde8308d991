/*
 * Hosts the share app setting list as the whole content of the screen.
 */
package iec.wordart;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import iec.wordart.fragments.SettingDefaultPackageNameFragment;

public class SettingActivity extends SherlockFragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment itself, so adding it only
		// on a fresh start avoids a second copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingDefaultPackageNameFragment()).commit();
	}
}
