/*
 * Each instance is bound to one smoothing level; a click stores it on FeatherActivity, refreshes
 * the level buttons and reruns the smoothing.
 */
package com.ixdator.android.eraser;

import android.view.View;

/*
 * Selects smoothing level i and smooths the source again.
 */
final class SmoothButtonClickListener implements View.OnClickListener
{
	private final FeatherActivity activity;
	private final int level;

	SmoothButtonClickListener(FeatherActivity activity, int level)
	{
		this.activity = activity;
		this.level = level;
	}

	@Override
	public void onClick(View v)
	{
		activity.smoothValue = level;
		activity.updateSmoothButtons();
		activity.applySmoothing();
		// Asks the image view to redraw so the newly smoothed result shows.
		activity.imageView.invalidate();
	}
}
