// Stand-in for the metaps SDK's full-screen ad listener.
package com.metaps;

import android.app.Activity;

public interface ExchangerListener
{
	void onStartWaiting(Activity activity);

	boolean onShowNotPossible(Activity activity, int reason);

	void onShow(Activity activity);

	void onDismiss(Activity activity, int reason);
}
