/*
 * Receives banner views from a banner chain and puts them into a screen's layout. Errors only
 * reach the log listener, and completion does nothing, so when no banner loads the container keeps
 * whatever it already held.
 */
package com.solvefen.adpps;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.solvefen.adpps.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// Puts the first banner view that loads into the screen's slot and stops asking the others
public final class BannerSubscriber implements Observer<View>
{
	private final LinearLayout container;
	@Nullable
	private Disposable disposable;

	private BannerSubscriber(LinearLayout container)
	{
		this.container = container;
	}

	public static Observer<View> create(AdManager helper, LinearLayout container)
	{
		return new BannerSubscriber(container);
	}

	@Override
	public final void onSubscribe(Disposable d)
	{
		// Kept so that onNext can cancel the subscription once a banner is placed.
		disposable = d;
	}

	@Override
	public final void onNext(View view)
	{
		// Clearing first means the slot never holds more than one banner.
		container.removeAllViews();
		container.addView(view);
		if (disposable != null)
		{
			disposable.dispose();
		}
	}

	@Override
	public final void onError(Throwable e)
	{
		// The Throwable is wrapped because the log listener takes an Exception.
		if (LogUtils.getInstance().getListener() != null)
			LogUtils.getInstance().getListener().onLog(new Exception(e));
	}

	@Override
	public final void onComplete()
	{
	}
}
