/*
 * Offers one static helper that asks the activity's window manager for the default display and
 * fills a fresh Point.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.graphics.Point;

public class DisplayUtil
{
	/**
	 * The display's size in pixels.
	 */
	public static Point getDisplaySize(Activity activity)
	{
		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		return point;
	}
}
