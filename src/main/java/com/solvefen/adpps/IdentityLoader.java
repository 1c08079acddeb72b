/*
 * Turns a list of identities into one stream of loaded identities by starting each identity's load
 * in list order, one after another.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.Identity.AdIdentity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

// Load ads from each Identity
public final class IdentityLoader implements Function<List<AdIdentity>, ObservableSource<AdIdentity>>
{
	private final InterstitialManager owner;

	private IdentityLoader(InterstitialManager owner)
	{
		this.owner = owner;
	}

	public static Function<List<AdIdentity>, ObservableSource<AdIdentity>> create(InterstitialManager manager)
	{
		return new IdentityLoader(manager);
	}

	@Override
	public final ObservableSource<AdIdentity> apply(List<AdIdentity> identities)
	{
		List<Observable<AdIdentity>> loads = new ArrayList<>();
		for( AdIdentity ident: identities )
		{
			// AdMob and Tappx have to be loaded on the main thread
			if (  ident.name.equals("admob") || ident.name.equals("tappx") )
			{
				// These two load with their subscription on the Android main thread; every other
				// identity subscribes on the io pool.
				loads.add(ident.loadAd(owner.context).subscribeOn(AndroidSchedulers.mainThread()));
			}
			else
			{
				loads.add(ident.loadAd(owner.context).subscribeOn(Schedulers.io()));
			}
		}
		// concat subscribes to the next load only after the previous one completes, so earlier
		// identities are tried first; an empty list completes without emitting anything.
		return Observable.concat(Observable.fromIterable(loads));
	}
}
