package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: compile-only, replaced by the real view.
public class CropImageView extends View
{
	public CropImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void setImageBitmap(Bitmap bitmap, int cropPixels)
	{
	}

	Bitmap getCroppedBitmap()
	{
		return null;
	}
}
