/*
 * Flips the feather activity's isBright flag on each click, then calls updateBackground so the
 * screen follows the new value.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class FeatherBackgroundClickListener implements View.OnClickListener
{
	private final FeatherActivity activity;

	FeatherBackgroundClickListener(FeatherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.isBright = !activity.isBright;
		activity.updateBackground();
	}
}
