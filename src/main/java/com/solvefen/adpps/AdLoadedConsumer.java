/*
 * Records the identity that just loaded as the manager's current one, then tells the manager's
 * listener, if set, passing the identity and its name.
 */
package com.solvefen.adpps;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.AdIdentity;

import io.reactivex.functions.Consumer;

// When an Ad has been loaded
public final class AdLoadedConsumer implements Consumer<AdIdentity>
{
	private final InterstitialManager owner;

	private AdLoadedConsumer(InterstitialManager owner)
	{
		this.owner = owner;
	}

	public static Consumer<? super AdIdentity> create(InterstitialManager manager)
	{
		return new AdLoadedConsumer(manager);
	}

	@Override
	public final void accept(AdIdentity current)
	{
		// Set before the listener call, so the listener already sees the new current identity.
		owner.currentIdentity = current;
		if (owner.listener != null)
		{
			owner.listener.onLoaded(current, current.name);
		}
		Logger.e(current.name + " se ha cargado");
	}
}
