/*
 * Closes the feather screen with a plain finish whenever its view is clicked.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class FeatherBackClickListener implements View.OnClickListener
{
	private final FeatherActivity activity;

	FeatherBackClickListener(FeatherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
