package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

/*
 * Writes the framed part to the crop-result file and goes on to the eraser screen.
 */
final class CropDoneClickListener implements View.OnClickListener
{
	private final CropActivity activity;

	CropDoneClickListener(CropActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Written first, because the eraser screen's InitialLoadTask loads this file on start.
		BitmapFileStore.saveBitmap(activity.cropImageView.getCroppedBitmap(),
				BitmapFileStore.getCacheFile(activity, BitmapFileStore.CROP_RESULT_ID));
		activity.startActivity(new Intent(activity, EraserActivity.class));
		// Back from the eraser screen skips the crop screen.
		activity.finish();
	}
}
