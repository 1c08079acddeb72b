/*
 * Process-wide holder of one house interstitial shown in a WebView. loadInterstitial fetches the
 * ad row for the stored package name, InterstitialLoadedConsumer loads its url into the WebView,
 * and the finished page fires the listener's onLoadAd; showInterstitial then opens
 * InterstitialView with that url. Page scripts call back through PredesJsInterface to open a store
 * or a link.
 */
package com.solvefen.adpps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ad.PredesListener;
import com.solvefen.adpps.ad.task.InterstitialView;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PredesInterstitialManager
{
	/* Static Attributes */
	@Nullable
	private static PredesInterstitialManager instance;
	/* Attributes */
	@Nullable
	Context context;
	/**
	 * Starts as a no-op listener; callers replace it directly to receive the load, open and error
	 * events raised here.
	 */
	public PredesListener listener;
	/**
	 * Object exposed to the page's JavaScript; it also receives the html of the fetched ad.
	 */
	public PredesJsInterface jsInterface;

	@Nullable
	WebView webView;

	@Nullable
	AdInfo currentAd;

	@Nullable
	private String packageName;

	/* Constructors */
	private PredesInterstitialManager(@NonNull Context context, @NonNull String packageName)
	{
		this.context = context;
		this.packageName = packageName == null ? "" : packageName;
		// The field is still null during construction, so this always installs the no-op listener.
		this.listener = this.listener == null ? new PredesListener()
		{
			@Override
			public void onCloseAd()
			{
			}

			@Override
			public void onErrorAd()
			{
			}

			@Override
			public void onLoadAd()
			{
			}

			@Override
			public void onOpenAd()
			{
			}
		} : listener;

		this.jsInterface = this.jsInterface == null ? new PredesJsInterface(context) : jsInterface;
		try
		{
			// If creating the WebView throws, webView stays null and every later loadInterstitial
			// call reports onErrorAd.
			this.webView = new WebView(context);

			if (webView != null && jsInterface != null)
			{
				this.webView.getSettings().setJavaScriptEnabled(true);
				// Registered under the name JSInterface, so page scripts call
				// JSInterface.goStoreWithAlt.
				this.webView.addJavascriptInterface(jsInterface, "JSInterface");
			}
		}
		catch (Exception ex)
		{
			if (this.listener != null)
				this.listener.onErrorAd();
		}
	}


	/**
	 * Leaves packageName null, so loadInterstitial reports an error until getInstance is called
	 * with a package name.
	 */
	private PredesInterstitialManager(@NonNull Context context)
	{
		this.context = context;
		this.listener = this.listener == null ? new PredesListener()
		{
			@Override
			public void onCloseAd()
			{
			}

			@Override
			public void onErrorAd()
			{
			}

			@Override
			public void onLoadAd()
			{
			}

			@Override
			public void onOpenAd()
			{
			}
		} : listener;

		this.jsInterface = this.jsInterface == null ? new PredesJsInterface(context) : jsInterface;
		try
		{
			this.webView = new WebView(context);

			if (webView != null && jsInterface != null)
			{
				this.webView.getSettings().setJavaScriptEnabled(true);
				this.webView.addJavascriptInterface(jsInterface, "JSInterface");
			}
		}
		catch (Exception ex)
		{
			if (this.listener != null)
				this.listener.onErrorAd();
		}
	}


	/* Static Methods */
	public static PredesInterstitialManager getInstance(Context context, String p)
	{
		// The context is used only on the first call; later calls keep the original context and
		// replace only the package name.
		if (instance == null)
		{
			instance = new PredesInterstitialManager(context, p);
		}
		else
		{
			instance.packageName = p;
		}
		return instance;
	}


	/**
	 * Returns the shared manager and only turns a null package name into an empty one; when this
	 * call creates the manager, packageName stays null.
	 */
	public static PredesInterstitialManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PredesInterstitialManager(context);
		}
		else
		{
			instance.packageName = instance.packageName == null ? "" : instance.packageName;
		}
		return instance;
	}


	/* Methods */

	// Load the interstitial and wait until the ad is ready for open it
	public final void loadInterstitial(String table)
	{
		try
		{
			if (this.webView != null)
			{
				// The finished page is the signal that the ad is ready, so onLoadAd comes from the
				// WebView and not from the fetch.
				this.webView.setWebViewClient(new WebViewClient()
				{
					@Override
					public void onPageFinished(WebView view, String url)
					{
						if (listener != null)
							listener.onLoadAd();
					}
				});
				if (context != null && this.packageName != null && !this.packageName.isEmpty())
				{
					// The Parse lookup runs on the io pool and its result is delivered on the main
					// thread, where the WebView has to be used.
					PubController.fetchAdInfo(context, table, packageName)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(InterstitialLoadedConsumer.create(this), InterstitialErrorConsumer.create(this));
				}
				else
				{
					Logger.e("Error en loadInterstitial() NO se especifico el paquete de aplicacion");
					if (this.listener != null)
					{
						this.listener.onErrorAd();
					}
				}
			}
			else
			{
				if (this.listener != null)
					this.listener.onErrorAd();
			}

		}
		catch (Exception e)
		{
			Logger.e("Error en loadInterstitial(): pubView no esta inicializado");
			if (LogUtils.getInstance().getListener() != null)
				LogUtils.getInstance().getListener().onLog(e);
			if (listener != null)
			{
				listener.onErrorAd();
			}
		}
	}

	// Shows the ad on an Activity
	public final void showInterstitial()
	{
		try
		{
			// Showing needs a fetched ad, so calling this before a fetch has succeeded yields
			// onErrorAd.
			if (this.context != null && this.currentAd != null)
			{
				Intent i = new Intent(context, InterstitialView.class);
				if (this.currentAd.url != null)
					i.putExtra("extra.url", this.currentAd.url);
				// onOpenAd fires right after the start request, not when InterstitialView actually
				// appears.
				context.startActivity(i);
				if (listener != null)
				{
					listener.onOpenAd();
				}
			}
			else
			{
				if (this.listener != null)
				{
					this.listener.onErrorAd();
				}
			}
		}
		catch (Exception e)
		{
			Logger.e("Fallo al mostrar PredesInterstitial");
			if (this.listener != null)
				this.listener.onErrorAd();
		}
	}

	public class PredesJsInterface
	{
		/**
		 * When set, this activity is finished once a store or link has been tried.
		 */
		@Nullable
		public Activity activity;
		@Nullable
		String url;
		Context context;

		public PredesJsInterface(@NonNull Context context)
		{
			this.context = context;
		}


		@JavascriptInterface
		public void goStoreWithAlt(String uri, String altUrl)
		{
			try
			{
				if (PredesInterstitialManager.this.context != null && uri != null && !uri.isEmpty())
				{
					String[] aux = uri.split("=");


					if (aux[0].startsWith("market://details"))
					{
						boolean status = AdManager.openGooglePlay(PredesInterstitialManager.this.context, aux[1]);

						if ( !status )
						{
							// If the store cannot be opened, it retries once with altUrl and no
							// further fallback; a null or empty altUrl ends the chain.
							this.goStoreWithAlt(altUrl, null);
						}
					}
					else if (aux[0].startsWith("market://search"))
					{
						boolean status = AdManager.openGooglePlaySearch(PredesInterstitialManager.this.context, aux[1]);

						if (!status)
						{
							this.goStoreWithAlt(altUrl, null);
						}
					}
					else if (aux[0].startsWith("nineapps://"))
					{
						boolean status = AdManager.open9Apps(PredesInterstitialManager.this.context, aux[1]);

						if (!status)
						{
							this.goStoreWithAlt(altUrl, null);
						}
					}
					else
					{
						AdManager.openUrl(PredesInterstitialManager.this.context, uri);
					}

					if (activity != null)
					{
						activity.finish();
					}
				}
			}
			catch (Exception ex)
			{
				if (LogUtils.getInstance().getListener() != null)
					LogUtils.getInstance().getListener().onLog(ex);
			}
		}

	}
}
