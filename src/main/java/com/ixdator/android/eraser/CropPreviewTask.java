package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.omni.photo.background.cut.R;

import java.io.InputStream;

/*
 * Reads only the bounds of the picked picture. A readable picture goes on to the load task; any
 * other file closes the screen.
 */
final class CropPreviewTask extends AsyncTask<Void, Void, Boolean>
{
	private final CropActivity activity;

	CropPreviewTask(CropActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Decodes the picked picture with the given options. Returns null when it cannot be read.
	 */
	static Bitmap decode(CropActivity activity, BitmapFactory.Options options)
	{
		// Opened anew per call, because a decode consumes the stream and the bounds pass and the
		// full pass each need one.
		try (InputStream in = activity.getContentResolver().openInputStream(activity.imageUri))
		{
			return BitmapFactory.decodeStream(in, null, options);
		}
		catch (Exception e)
		{
			// Any failure, such as an unopenable URI or unreadable data, gives null.
			return null;
		}
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(activity, options);
		// No pixels are decoded here; outWidth stays -1 when the data is not a picture.
		return options.outWidth > 0 && options.outHeight > 0;
	}

	@Override
	protected void onPostExecute(Boolean readable)
	{
		if (readable)
		{
			CropActivity.startLoadTask(activity);
		}
		else
		{
			Toast.makeText(activity, R.string.not_a_picture, Toast.LENGTH_SHORT).show();
			activity.finishWithAnimation();
		}
	}
}
