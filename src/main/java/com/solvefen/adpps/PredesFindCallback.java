/*
 * Chooses the package to show next from the rows of a Parse query and emits it on the stored
 * emitter. Three preference entries under the loader's key carry state between runs: a saved
 * order, a JSON snapshot of the server rows, and a position index. A new or changed snapshot
 * rebuilds the order by weighted pick on priority and restarts at zero; otherwise the saved order
 * is reused at the saved position.
 */
package com.solvefen.adpps;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PredesFindCallback implements FindCallback<ParseObject>
{
	private final PredesLoader loader;
	private final ObservableEmitter emitter;

	private PredesFindCallback(PredesLoader loader, ObservableEmitter emitter)
	{
		this.loader = loader;
		this.emitter = emitter;
	}

	public static FindCallback create(PredesLoader predesLoader, ObservableEmitter<String> obsEmitter)
	{
		return new PredesFindCallback(predesLoader, obsEmitter);
	}

	@Override
	public final void done(List<ParseObject> objects, ParseException throwable)
	{
		// A query error and an empty result are handled alike, because no package can be chosen
		// from either.
		if( throwable != null || objects == null || objects.isEmpty() )
		{
			emitter.onError(new SettingsException());
		}
		else
		{
			Gson gson = new Gson();
			String json = (String) PrefsHelper.get(loader.context, loader.predesKey, String.class);
			String jsonServerApps = (String) PrefsHelper.get(loader.context, loader.predesKey+"_appsServer", String.class);
			int index = (int) PrefsHelper.get(loader.context, loader.predesKey+"_index", Integer.class);
			// Example: with three rows, a stored index of 3 resets both the stored and the local
			// index to 0, wrapping back to the first package.
			if (index < 0)
				index = 0;
			if(index >= objects.size())
			{
				PrefsHelper.put(loader.context, loader.predesKey+"_index", 0);
				index = 0;
			}
			List<AdInfo> objList = new ArrayList<>();

			for(ParseObject obj: objects)
			{
				AdInfo apps = new AdInfo(
						obj.getString("html_url"),
						obj.getString("package_app"),
						obj.getBoolean("activo"),
						obj.getInt("priority")
				);
				objList.add(apps);
			}

			String serverApps = gson.toJson(objList);

			// jsonServerApps ends up null whenever the snapshot is new or has changed, and that
			// forces the order to be rebuilt below.
			if(jsonServerApps == null)
			{
				PrefsHelper.put(loader.context, loader.predesKey+"_appsServer", serverApps);
			}
			else if(!jsonServerApps.equals(serverApps))
			{
				jsonServerApps = null;
				PrefsHelper.put(loader.context, loader.predesKey+"_appsServer", serverApps);
			}

			List<String> predesOrder;

			if(json == null || jsonServerApps == null)
			{
				Logger.e("es distinto, refrescamos datos");
				predesOrder = new ArrayList<>();
				List<Integer> orders = new ArrayList<>();

				for(ParseObject obj: objects)
					orders.add(obj.getInt("priority"));

				// Entry i of the returned array is the position in objects of the row that takes
				// slot i in the new order.
				int[] pckOrder = AdManager.pickWeighted(orders, objects.size());

				for(int i = 0; i < objects.size(); i++)
					predesOrder.add(objects.get(pckOrder[i]).getString("package_app"));

				Logger.e(Arrays.toString(predesOrder.toArray(new String[predesOrder.size()])));

				PrefsHelper.put(loader.context, loader.predesKey, gson.toJson(predesOrder));
			}
			else
			{
				predesOrder = gson.fromJson(json, List.class);
			}

			// Only an unchanged snapshot keeps the stored index; a new or changed one restarts at
			// the first package.
			if(serverApps.equals(jsonServerApps))
			{
				if(index < objects.size())
					emitter.onNext(predesOrder.get(index));
			}
			else
			{
				Logger.e("UPDATE APPS!!!");
				PrefsHelper.put(loader.context, loader.predesKey+"_index", 0);
				PrefsHelper.put(loader.context, loader.predesKey, gson.toJson(predesOrder));
				emitter.onNext(predesOrder.get(0));
			}
		}

	}

}
