package com.ixdator.android.eraser;

import android.widget.SeekBar;

/**
 * The offset slider: how far above the finger the cursor stands, in dips.
 */
final class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener
{

	private final EraserActivity activity;

	OffsetSeekBarListener(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress goes straight through as dips, so the slider's max is the largest offset.
		activity.imageView.setCursorOffsetDip(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
