/*
 * Stateless singleton RxJava consumer that calls finish on each activity it receives; one shared
 * instance serves every caller.
 */
package com.solvefen.adpps;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class ActivityFinisher implements Consumer<Activity>
{
	private static final ActivityFinisher INSTANCE = new ActivityFinisher();

	private ActivityFinisher()
	{
	}

	public static Consumer getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final void accept(Activity target)
	{
		target.finish();
	}
}
