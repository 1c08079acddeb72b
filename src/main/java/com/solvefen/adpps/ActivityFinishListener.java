/*
 * Ad listener that closes the given activity as soon as an ad load ends, whether it succeeded or
 * failed, so the activity lasts only as long as one load.
 */
package com.solvefen.adpps;

import android.app.Activity;

import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.Identity.AdListener;

class ActivityFinishListener implements AdListener
{
    final DisposableFragment fragment;
	final Activity activity;

	ActivityFinishListener(DisposableFragment fragment, Activity activity)
	{
		this.fragment = fragment;
		this.activity = activity;
	}

    @Override
    public void onLoaded(AdIdentity identity, String message)
    {
        activity.finish();
    }

    @Override
    public void onError(Throwable th, String identityName)
    {
        activity.finish();
    }
}
