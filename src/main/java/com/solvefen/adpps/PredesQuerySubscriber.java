/*
 * Runs the predes query each time an Observable subscribes and passes the rows to
 * PredesFindCallback, which emits the chosen package.
 */
package com.solvefen.adpps;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.TimeUnit;

final class PredesQuerySubscriber implements ObservableOnSubscribe<String>
{
	private final PredesLoader loader;
	private final ParseQuery query;

	private PredesQuerySubscriber(PredesLoader loader, ParseQuery query)
	{
		this.loader = loader;
		this.query = query;
	}

	public static ObservableOnSubscribe<String> create(PredesLoader predesLoader, ParseQuery<ParseObject> parseQuery)
	{
		return new PredesQuerySubscriber(predesLoader, parseQuery);
	}

	@Override
	public final void subscribe(ObservableEmitter<String> emitter)
	{
		// Cache first: a cached result up to four hours old (14,400,000 ms) is used before going
		// to the network, and this setting changes the passed query itself.
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
		query.setMaxCacheAge(TimeUnit.HOURS.toMillis(4));
		query.findInBackground(PredesFindCallback.create(loader, emitter));
	}

}
