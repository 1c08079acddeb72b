/*
 * Singleton predicate that lets an AdConfig through only when its settingApp.enableBanner flag is
 * true; a null settingApp throws a NullPointerException.
 */
package com.solvefen.adpps;

import io.reactivex.functions.Predicate;

public final class EnabledIdentityFilter implements Predicate<AdConfig>
{
	private static final EnabledIdentityFilter INSTANCE = new EnabledIdentityFilter();

	@Override
	public final boolean test(AdConfig config)
	{
		return config.settingApp.enableBanner;
	}

	private EnabledIdentityFilter()
	{
	}

	public static Predicate getInstance()
	{
		return INSTANCE;
	}
}
