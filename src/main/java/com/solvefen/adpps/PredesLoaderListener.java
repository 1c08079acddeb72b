/*
 * Listener installed for predes ads: once the WebView finishes the page, it shows the interstitial
 * and advances the stored index, so the next query round picks the next package in the saved
 * order.
 */
package com.solvefen.adpps;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ad.PredesListener;

// This will show the loaded Ad and advance the stored index

class PredesLoaderListener implements PredesListener
{
    final PredesLoader loader;
	PredesLoaderListener(PredesLoader loader)
	{
        this.loader = loader;
	}

	@Override
	public void onErrorAd()
	{
	}

	@Override
	public void onLoadAd()
	{
		Logger.e("SHOW predes");
		PredesInterstitialManager interstitial = PredesInterstitialManager.getInstance(loader.context);
		if ( interstitial != null ) {
            PredesInterstitialManager.getInstance(loader.context).showInterstitial();
            // Example: a stored index of 1 becomes 2; if 2 reaches the row count,
            // PredesFindCallback wraps it back to 0.
            int index = (int) PrefsHelper.get(loader.context, loader.predesKey+"_index", Integer.class);
            if (index < 0)
                index = 0;
            PrefsHelper.put(loader.context, loader.predesKey+"_index", (index + 1));
		}
		else
		{

			Logger.e("Error SHOW, no existe Istancia: "+loader.predesKey);
		}
	}

	@Override
	public void onOpenAd()
	{
		Logger.e("Show InitPredesIdentity");
	}

	@Override
	public void onCloseAd()
	{
	}

}
