/*
 * Hands every click to the eraser activity's confirmStopEditing, whatever view was clicked, so
 * that method decides what happens next.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{

	private final EraserActivity activity;

	BackClickListener(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.confirmStopEditing();
	}
}
