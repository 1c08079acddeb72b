/*
 * Turns the result of a Parse single-row lookup into exactly one success or one error on the
 * stored Single emitter. A found row yields an AdInfo built from its html_url column and the
 * package name given at creation.
 */
package com.solvefen.adpps;

import com.orhanobut.logger.Logger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.SingleEmitter;

final class AdInfoCallback implements GetCallback<ParseObject>
{
	private final  SingleEmitter emitter;
	private final String packageName;

	private AdInfoCallback(SingleEmitter emitter, String packageName)
	{
		this.emitter = emitter;
		this.packageName = packageName;
	}

	public static GetCallback create(SingleEmitter<Object> emitter, String packageApp)
	{
		return new AdInfoCallback(emitter, packageApp);
	}

	@Override
	public final void done(final ParseObject object, ParseException throwable)
	{
		try
		{
			// Parse failures go to the optional log listener first, then end the Single with that
			// same exception.
			if (throwable != null)
			{
				if (LogUtils.getInstance().getListener() != null)
					LogUtils.getInstance().getListener().onLog(throwable);
				emitter.onError(throwable);
			}
			else
			{
				if (object != null)
				{
					String html_url = object.getString("html_url");
					emitter.onSuccess(new AdInfo(html_url, packageName));
				}
				else
				{
					emitter.onError(new LoadError("No hay datos"));
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception while building the result still ends the Single with an error, so a
			// subscriber is never left waiting.
			Logger.e("PubController: " + ex.getMessage());
			emitter.onError(new LoadError("No hay datos"));
		}
	}

}
