/*
 * Shows share app names in a single-choice list and stores the package of the picked row in
 * MainActivity's preferences, where getDefaultSharePackageName reads it for sharing.
 */
package iec.wordart.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import iec.wordart.MainActivity;
import iec.wordart.R;

import java.util.Arrays;

/**
 * Lists the share apps; the chosen one's package gets every word art that is used.
 */
public class SettingDefaultPackageNameFragment extends ListFragment
{
	static final String PREF = "default_share_package";

	public static String getDefaultSharePackageName(Context context)
	{
		// "" when nothing was chosen, which makes sharing fall back to the system chooser.
		return context.getSharedPreferences(MainActivity.sPrefName, Context.MODE_PRIVATE).getString(PREF, "");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.wordart_setting_app_options)));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The options and packages arrays are parallel, with row i's name paired with package i,
		// so the saved package's index selects its row.
		getListView().setItemChecked(Arrays.asList(getPackages()).indexOf(getDefaultSharePackageName(getActivity())), true);
	}

	String[] getPackages()
	{
		return getResources().getStringArray(R.array.wordart_setting_app_packages);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// commit writes at once, so a screen that resumes right after already sees the choice.
		getActivity().getSharedPreferences(MainActivity.sPrefName, Context.MODE_PRIVATE).edit().putString(PREF, getPackages()[position]).commit();
	}
}
