/*
 * Turns an ad config into a single list of loadable identities: it shares the config's
 * interstitial entries with the manager, sorts them, and keeps each entry's identity in that
 * sorted order.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.Identity.AdIdentity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Map config to identities list
public final class IdentityListMapper implements Function<AdConfig, ObservableSource<List<AdIdentity>>>
{
	private final InterstitialManager owner;

	private IdentityListMapper(InterstitialManager owner)
	{
		this.owner = owner;
	}

	public static Function<AdConfig, ObservableSource<List<AdIdentity>>> create(InterstitialManager manager)
	{
		return new IdentityListMapper(manager);
	}

	@Override
	public final ObservableSource<List<AdIdentity>> apply(AdConfig config)
	{
		// The manager holds this same list object, so the in-place sort below also reorders
		// config.interstitials.
		owner.entries = config.interstitials;
		Collections.sort(owner.entries);
		List<AdIdentity> identities = new ArrayList<>();
		for( InterstitialEntry entry: owner.entries )
		{
			AdIdentity identity = entry.findIdentity();
			// Entries without an identity are skipped; if none has one, an empty list is still
			// emitted.
			if( identity != null )
			{
				identities.add(identity);
			}
		}
		return Observable.just(identities);
	}
}
