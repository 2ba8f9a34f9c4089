package com.ixdator.android.eraser;

import android.view.MotionEvent;
import android.view.View;

/*
 * Touches on the feather picture pan and pinch-zoom it.
 */
final class FeatherTouchListener implements View.OnTouchListener
{
	private final FeatherActivity activity;

	FeatherTouchListener(FeatherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// handleZoomTouch always returns true, so the whole gesture comes here.
		return activity.imageView.handleZoomTouch(event);
	}
}
