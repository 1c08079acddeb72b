/*
 * Singleton predicate that passes an IParse only when it is non-null, which lets a Maybe filter
 * turn a null into an empty result.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.settings.models.IParse;

import io.reactivex.functions.Predicate;

final class NonNullParseFilter implements Predicate<IParse>
{
	private static final NonNullParseFilter INSTANCE = new NonNullParseFilter();

	private NonNullParseFilter()
	{
	}

	public static Predicate getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final boolean test(IParse value)
	{
		return value != null;
	}
}
