/*
 * Success handler for the manager's ad fetch: it stores the AdInfo as the current ad, hands its
 * html to the JavaScript bridge, and loads its url into the WebView.
 */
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
		manager.currentAd = adInfo;
		if (manager.jsInterface != null)
		{
			manager.jsInterface.url = manager.currentAd.html;
		}
		// With no url or no WebView nothing can be loaded, so the listener gets onErrorAd in place
		// of the onLoadAd that a finished page would trigger.
		if (manager.currentAd.url != null)
		{
			if (manager.webView != null)
			{
				manager.webView.loadUrl(manager.currentAd.url);
			}
			else
			{
				if (manager.listener != null)
					manager.listener.onErrorAd();
			}
		}
		else
		{
			if (manager.listener != null)
				manager.listener.onErrorAd();
		}
	}
}
