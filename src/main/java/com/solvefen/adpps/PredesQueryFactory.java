package com.solvefen.adpps;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.reactivex.functions.Function;

public final class PredesQueryFactory implements Function<ParseQuery<ParseObject>, ParseQuery>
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
	public final ParseQuery apply(ParseQuery<ParseObject> input)
	{
		final ParseQuery<ParseObject> query = input;
		return ParseQuery.getQuery("init_predes_3_7")
				.whereNotEqualTo("html_url", null)
				.whereEqualTo("activo", true);
	}
}
