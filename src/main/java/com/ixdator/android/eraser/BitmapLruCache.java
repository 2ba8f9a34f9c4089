package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The undo states in memory, by cache id, sized in bytes.
 */
final class BitmapLruCache extends LruCache<String, Bitmap>
{

	BitmapLruCache(EraserActivity activity, int maxBytes)
	{
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String cacheId, Bitmap bitmap)
	{
		// Counted in bytes: a 100 x 100 ARGB_8888 state counts 40000 against maxBytes.
		return bitmap.getByteCount();
	}
}
