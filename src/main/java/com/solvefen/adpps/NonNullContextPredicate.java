/*
 * Singleton predicate that passes a Context only when it is non-null; the one shared instance
 * keeps no state.
 */
package com.solvefen.adpps;

import android.content.Context;

import io.reactivex.functions.Predicate;

public final class NonNullContextPredicate implements Predicate<Context>
{
	private static final NonNullContextPredicate INSTANCE = new NonNullContextPredicate();

	private NonNullContextPredicate()
	{
	}

	public static Predicate getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final boolean test(Context value)
	{
		return value != null;
	}
}
