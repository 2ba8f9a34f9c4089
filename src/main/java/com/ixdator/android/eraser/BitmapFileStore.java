package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/*
 * The editing files, one folder under the app's cache dir. The undo states are kept under their
 * cache ids; the crop result and the eraser result under fixed ids.
 */
final class BitmapFileStore
{
	static final String CROP_RESULT_ID = "crop_result";
	static final String ERASER_RESULT_ID = "eraser_result";

	static String newCacheId()
	{
		// Random UUIDs, which cannot equal the fixed result ids because those are not in UUID
		// form.
		return UUID.randomUUID().toString();
	}

	static File getCacheDir(Context context)
	{
		File dir = new File(context.getCacheDir(), "edit");
		// Made on every call; mkdirs also returns false when the folder already exists.
		dir.mkdirs();
		return dir;
	}

	static File getCacheFile(Context context, String cacheId)
	{
		return new File(getCacheDir(context), cacheId + ".png");
	}

	/**
	 * Returns a mutable ARGB_8888 bitmap, or null when the file holds no picture.
	 */
	static Bitmap loadBitmap(File file)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Mutable, so callers can draw on the loaded bitmap or set its pixels.
		options.inMutable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	static boolean saveBitmap(Bitmap bitmap, File file)
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless and ignores the quality; false when encoding or opening fails.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Deletes every editing file.
	 */
	static void deleteAll(Context context)
	{
		for (File file : getCacheDir(context).listFiles())
		{
			file.delete();
		}
	}
}
