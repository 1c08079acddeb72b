package com.solvefen.adpps;

import io.reactivex.functions.Consumer;

// When an Ad has been loaded
final class InterstitialLoadedConsumer implements Consumer<AdInfo>
{
	private final PredesInterstitialManager manager;

	private InterstitialLoadedConsumer(PredesInterstitialManager manager)
	{
		this.manager = manager;
	}

	public static Consumer<? super AdInfo> create(PredesInterstitialManager predesInterstitialManager)
	{
		return new InterstitialLoadedConsumer(predesInterstitialManager);
	}

	@Override
	public final void accept(AdInfo adInfo)
	{
		PredesInterstitialManager mgr = this.manager;
		final AdInfo ad = adInfo;
		mgr.currentAd = ad;
		if (mgr.jsInterface != null)
		{
			mgr.jsInterface.url = mgr.currentAd.html;
		}
		if (mgr.currentAd.url != null)
		{
			if (mgr.webView != null)
			{
				mgr.webView.loadUrl(mgr.currentAd.url);
			}
			else
			{
				if (mgr.listener != null)
					mgr.listener.onErrorAd();
			}
		}
		else
		{
			if (mgr.listener != null)
				mgr.listener.onErrorAd();
		}
	}
}
