/*
 * Wraps the ad-info lookup for one package in a Single; nothing is queried until it is subscribed.
 */
package com.solvefen.adpps;

import android.content.Context;

import io.reactivex.Single;

public class PubController
{
	public static Single<AdInfo> fetchAdInfo(Context context, String table, String packageApp)
	{
		try
		{
			return Single.create(AdInfoQuerySubscriber.create(context, table, packageApp));
		}
		catch (Exception e)
		{
			return Single.error(e);
		}
	}
}
