/*
 * Works in two decode passes on a background thread. A bounds-only pass sizes a power-of-two
 * sample, the full pass decodes with that sample, and an optional rescale meets the preview limit.
 * The result, null if decoding fails, reaches the crop view on the UI thread, and the activity's
 * buttons are enabled after that.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/*
 * Decodes the picked picture within decodePixels, scales it down to at most previewPixels and
 * hands it with the crop budget to the view.
 */
final class CropImageLoadTask extends AsyncTask<Void, Void, Bitmap>
{
	private final CropActivity activity;
	private final int previewPixels;
	private final int cropPixels;
	private final int decodePixels;

	CropImageLoadTask(CropActivity activity, int previewPixels, int cropPixels, int decodePixels)
	{
		this.activity = activity;
		this.previewPixels = previewPixels;
		this.cropPixels = cropPixels;
		this.decodePixels = decodePixels;
	}

	@Override
	protected Bitmap doInBackground(Void... params)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		CropPreviewTask.decode(activity, options);
		// The smallest power of two that fits the decode budget.
		int sampleSize = 1;
		// Example: a 4000 x 3000 picture with a budget of 2,000,000 has 12,000,000 pixels, so the
		// sample becomes 2; then 2000 x 1500 = 3,000,000 is still too many, so it becomes 4; then
		// 1000 x 750 = 750,000 fits. The long cast keeps the product from overflowing int.
		while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > decodePixels)
		{
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = CropPreviewTask.decode(activity, options);
		if (bitmap == null)
		{
			return null;
		}
		// Example: 1000 x 750 with previewPixels 300,000 gives scale sqrt(0.4) ≈ 0.632, which
		// yields 632 x 474 = 299,568 pixels. Math.max keeps each side at least 1.
		double pixels = (double) bitmap.getWidth() * bitmap.getHeight();
		if (pixels > previewPixels)
		{
			double scale = Math.sqrt(previewPixels / pixels);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		// A null bitmap clears the view, and the buttons are enabled in either case.
		activity.cropImageView.setImageBitmap(bitmap, cropPixels);
		activity.setButtonsEnabled(true);
	}
}
