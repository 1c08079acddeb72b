/*
 * Holds one RxJava subscription: because the fragment is retained, it survives configuration
 * changes, and when it is finally destroyed it disposes the stored subscription so the work stops
 * with it.
 */
package com.solvefen.adpps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.Disposable;

public class DisposableFragment extends Fragment
{
	@Nullable
	Disposable disposable;
	@Nullable
	AppCompatActivity activity;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}

	@Override
	public void onDestroy()
	{
		if (this.disposable != null && !disposable.isDisposed())
		{
			this.disposable.dispose();
		}
		super.onDestroy();
	}

}
