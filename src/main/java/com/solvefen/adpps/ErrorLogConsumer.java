/*
 * Singleton error sink that forwards Exceptions, wrapped in a new Exception, to the optional log
 * listener; Errors and other non-Exception throwables are dropped silently.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.util.LogUtils;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Throwable>
{
	private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

	private ErrorLogConsumer()
	{
	}

	public static Consumer getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final void accept(Throwable error)
	{
		if (error instanceof Exception && LogUtils.getInstance().getListener() != null)
		{
			LogUtils.getInstance().getListener().onLog(new Exception(error));
		}
	}
}
