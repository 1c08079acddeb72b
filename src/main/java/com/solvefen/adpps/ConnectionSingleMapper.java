/*
 * Maps a context to a Maybe that calls AdManager.getParse only on subscription; a null result is
 * filtered out, so downstream gets either a non-null IParse or plain completion, and an exception
 * from getParse becomes an error.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.solvefen.adpps.settings.models.IParse;

import io.reactivex.MaybeSource;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;

public final class ConnectionSingleMapper implements Function<Context, MaybeSource<? extends IParse>>
{
	private static final ConnectionSingleMapper INSTANCE = new ConnectionSingleMapper();

	private ConnectionSingleMapper()
	{
	}

	public static Function getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final MaybeSource<? extends IParse> apply(Context appContext)
	{
		return Maybe.fromCallable(() -> AdManager.getParse(appContext)).filter(NonNullParseFilter.getInstance());
	}
}
