/*
 * A mapping function for the banner chain that asks each identity for its banner stream, using the
 * context held by the AdManager it was created with.
 */
package com.solvefen.adpps;

import android.view.View;

import com.solvefen.adpps.Identity.AdIdentity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

// Map an identity to its banner view; banner views are made on the main thread
public final class IdentityViewMapper implements Function<AdIdentity, ObservableSource<View>>
{
	private final AdManager helper;

	private IdentityViewMapper(AdManager helper)
	{
		this.helper = helper;
	}

	public static Function<AdIdentity, ObservableSource<View>> create(AdManager helper)
	{
		return new IdentityViewMapper(helper);
	}

	@Override
	public final ObservableSource<View> apply(AdIdentity identity)
	{
		// loadBanner runs on the calling thread, but the work inside the returned stream only runs
		// on subscription.
		final Observable<View> banner = identity.loadBanner(helper.context);
		if (banner == null)
		{
			// A null result means the identity has no banner, and the empty stream lets the chain
			// skip it.
			return Observable.empty();
		}
		return banner.subscribeOn(AndroidSchedulers.mainThread());
	}
}
