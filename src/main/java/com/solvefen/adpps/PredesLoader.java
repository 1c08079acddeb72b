/*
 * Holds the context and the preference key shared by the predes callbacks, and wraps a Parse query
 * into an Observable of the package names chosen from its results.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.reactivex.Observable;

public class PredesLoader
{
	public Context context;
	final String predesKey = "initPredes";

	public PredesLoader(Context context)
	{
		this.context = context;
	}

	final Observable<String> queryPredes(ParseQuery<ParseObject> parseQuery)
	{
		try
		{
			return Observable.create(PredesQuerySubscriber.create(this, parseQuery));
		}
		catch (Exception e)
		{
			return Observable.error(e);
		}

	}
}
