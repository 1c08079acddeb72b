/*
 * Runs each time the Single is subscribed: it asks Parse for the first row of the given table
 * whose package_app equals the package name, and AdInfoCallback then completes the Single.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.parse.ParseQuery;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class AdInfoQuerySubscriber implements SingleOnSubscribe<AdInfo>
{
	private final Context context;
	private final String table;
	private final String packageName;

	private AdInfoQuerySubscriber(Context context, String table, String packageName)
	{
		this.context = context;
		this.table = table;
		this.packageName = packageName;
	}

	public static SingleOnSubscribe<AdInfo> create(Context context, String table, String packageName)
	{
		return new AdInfoQuerySubscriber(context, table, packageName);
	}

	@Override
	public final void subscribe(SingleEmitter emitter)
	{
		// Without a connection the query is skipped and the Single fails at once with a LoadError.
		if (AdManager.isNetworkConnected(context))
		{
			ParseQuery.getQuery(table)
					.whereEqualTo("package_app", packageName)
					.getFirstInBackground(AdInfoCallback.create(emitter, packageName));
		}
		else
		{
			emitter.onError(new LoadError("Sin Conexi\u00f3n a internet"));
		}
	}
}
