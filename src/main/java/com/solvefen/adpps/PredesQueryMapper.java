/*
 * Turns each Parse query into the loader's Observable of package names, so flatMap can turn a
 * stream of queries into a stream of picks.
 */
package com.solvefen.adpps;

import com.parse.ParseQuery;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class PredesQueryMapper implements Function<ParseQuery, ObservableSource<String>>
{
	private final PredesLoader owner;

	private PredesQueryMapper(PredesLoader owner)
	{
		this.owner = owner;
	}

	public static Function<ParseQuery, ObservableSource<String>> create(PredesLoader predesLoader)
	{
		return new PredesQueryMapper(predesLoader);
	}

	@Override
	public final ObservableSource<String> apply(ParseQuery query)
	{
		return owner.queryPredes(query);
	}
}
