/*
 * Reads the eraser-result file on a background thread. On the UI thread it then gives the activity
 * that source bitmap and a blank result of the same size. applySmoothing runs before the view
 * receives the result, and the title and done buttons become clickable only after all of that.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

/*
 * Loads the eraser result, smooths it at the selected level and shows it.
 */
final class FeatherLoadTask extends AsyncTask<Void, Void, Bitmap>
{
	private final FeatherActivity activity;
	private final Button titleButton;
	private final Button doneButton;

	FeatherLoadTask(FeatherActivity activity, Button titleButton, Button doneButton)
	{
		this.activity = activity;
		this.titleButton = titleButton;
		this.doneButton = doneButton;
	}

	@Override
	protected Bitmap doInBackground(Void... params)
	{
		return BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(activity, BitmapFileStore.ERASER_RESULT_ID));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		activity.sourceBitmap = bitmap;
		// A blank ARGB_8888 bitmap the size of the source, which must exist before applySmoothing
		// is called.
		activity.resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		activity.applySmoothing();
		activity.imageView.setBitmap(activity.resultBitmap);
		titleButton.setClickable(true);
		doneButton.setClickable(true);
	}
}
