/*
 * Closes the crop screen through finishWithAnimation whenever its view is clicked, whatever that
 * view is.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class CropBackClickListener implements View.OnClickListener
{
	private final CropActivity activity;

	CropBackClickListener(CropActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finishWithAnimation();
	}
}
