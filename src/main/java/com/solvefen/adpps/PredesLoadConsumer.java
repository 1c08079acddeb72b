/*
 * For each chosen package name, it points the shared interstitial manager at that package,
 * installs PredesLoaderListener, and then starts loading from the init_predes_3_7 table.
 */
package com.solvefen.adpps;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

public final class PredesLoadConsumer implements Consumer<String>
{
	private final PredesLoader owner;

	private PredesLoadConsumer(PredesLoader owner)
	{
		this.owner = owner;
	}

	public static Consumer<? super String> create(PredesLoader predesIdentity)
	{
		return new PredesLoadConsumer(predesIdentity);
	}

	@Override
	public final void accept(String packageApp)
	{
		// The listener is installed before loading so that the page-finished callback reaches it.
		PredesInterstitialManager.getInstance(owner.context, packageApp).listener = new PredesLoaderListener(owner);
		Logger.e("Load InitPredesIdentity");
		PredesInterstitialManager.getInstance(owner.context).loadInterstitial("init_predes_3_7");
	}
}
