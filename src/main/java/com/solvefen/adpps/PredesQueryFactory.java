/*
 * Singleton function that ignores its IParse input and builds a Parse query on the init_predes_3_7
 * table for active rows that have an html_url.
 */
package com.solvefen.adpps;

import com.parse.ParseQuery;
import com.solvefen.adpps.settings.models.IParse;

import io.reactivex.functions.Function;

public final class PredesQueryFactory implements Function<IParse, ParseQuery>
{
	private static final PredesQueryFactory INSTANCE = new PredesQueryFactory();

	private PredesQueryFactory()
	{
	}

	public static Function getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final ParseQuery apply(IParse input)
	{
		return ParseQuery.getQuery("init_predes_3_7")
				.whereNotEqualTo("html_url", null)
				.whereEqualTo("activo", true);
	}
}
