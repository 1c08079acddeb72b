/*
 * Error handler for the manager's ad fetch: it reports the failure, wrapped in a new Exception, to
 * the optional log listener, then calls the manager's listener onErrorAd so the caller learns the
 * load failed.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.util.LogUtils;

import io.reactivex.functions.Consumer;

// When an Ad fails to load
final class InterstitialErrorConsumer implements Consumer<Throwable>
{
	private final PredesInterstitialManager manager;

	private InterstitialErrorConsumer(PredesInterstitialManager manager)
	{
		this.manager = manager;
	}

	public static Consumer<? super Throwable> create(PredesInterstitialManager predesInterstitialManager)
	{
		return new InterstitialErrorConsumer(predesInterstitialManager);
	}

	@Override
	public final void accept(Throwable error)
	{
		if (LogUtils.getInstance().getListener() != null)
			LogUtils.getInstance().getListener().onLog(new Exception(error));
		if (manager.listener != null)
			manager.listener.onErrorAd();
	}
}
