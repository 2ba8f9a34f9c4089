package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted into the view (centered, aspect kept) under a zoom and pan, with the
 * original beneath it, the extractor marks over it and the brush cursor. View point = left/top
 * + image point * scale, where scale = fitted scale * zoom.
 */
public class EraserImageView extends View
{

	private static final double MAX_ZOOM = 10;

	private Bitmap bitmap;
	private Bitmap originalBitmap;
	private Bitmap maskBitmap;
	private boolean originalVisible;
	/**
	 * Modes 5 to 8 show the extractor marks; modes 1 to 7, except 4, draw the cursor.
	 */
	private int mode;

	private final float density;
	private double offsetPx;
	/**
	 * Half the brush width, in view pixels.
	 */
	private double radiusPx;
	// Cursor in view coordinates; NaN until the first moveCursor.
	private double cursorX = Double.NaN;
	private double cursorY = Double.NaN;

	// Zoom over the fitted size and pan from the centered position, in view pixels.
	private double zoom = 1;
	private double panX;
	private double panY;

	// Midpoint and span of the fingers at the last zoom touch, and how many there were.
	private double touchX;
	private double touchY;
	private double touchSpan;
	private int touchCount;

	private final Paint halfPaint = new Paint();
	private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public EraserImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		halfPaint.setAlpha(128);
		cursorPaint.setStyle(Paint.Style.STROKE);
	}

	void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		invalidate();
	}

	void setOriginalBitmap(Bitmap bitmap)
	{
		originalBitmap = bitmap;
		invalidate();
	}

	void setExtractorMaskBitmap(Bitmap bitmap)
	{
		maskBitmap = bitmap;
		invalidate();
	}

	void setOriginalVisible(boolean visible)
	{
		originalVisible = visible;
		invalidate();
	}

	void setMode(int mode)
	{
		this.mode = mode;
		invalidate();
	}

	void setCursorOffsetDip(double dip)
	{
		offsetPx = dip * density;
	}

	void setBrushWidthDip(double dip)
	{
		// Width in dp to a radius in pixels: 20 dp at density 2 gives 20.
		radiusPx = dip * density / 2;
		invalidate();
	}

	/** Puts the cursor offsetDip above the finger at (x, y). */
	void moveCursor(double x, double y)
	{
		cursorX = x;
		// The cursor sits above the finger so that the finger does not hide it.
		cursorY = y - offsetPx;
	}

	double getCursorPointXOnImage()
	{
		// Inverse of view = left + image * scale.
		return (cursorX - left()) / scale();
	}

	double getCursorPointYOnImage()
	{
		return (cursorY - top()) / scale();
	}

	double getCursorRadiusOnImage()
	{
		// In picture pixels, so the brush keeps its on-screen size at any zoom.
		return radiusPx / scale();
	}

	/** The part of the picture inside the view, in picture pixels; null without a picture. */
	Rect getVisibleRectOnImage()
	{
		if (bitmap == null)
		{
			return null;
		}
		double s = scale();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// floor and ceil take in pixels that are only partly visible; the result is clamped to the
		// picture.
		return new Rect(clamp(Math.floor(-left() / s), w), clamp(Math.floor(-top() / s), h),
				clamp(Math.ceil((getWidth() - left()) / s), w), clamp(Math.ceil((getHeight() - top()) / s), h));
	}

	/**
	 * One finger pans; two pinch-zoom about their midpoint and pan. Whenever a finger comes or
	 * goes the reference is taken again, so the picture does not jump.
	 */
	boolean handleZoomTouch(MotionEvent event)
	{
		int action = event.getActionMasked();
		// Only a move with the same finger count as the last track pans or zooms; any other event
		// only takes a new reference.
		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == touchCount && bitmap != null)
		{
			double s = scale();
			// The picture point under the old midpoint goes under the new one.
			double px = (touchX - left()) / s;
			double py = (touchY - top()) / s;
			double oldSpan = touchSpan;
			track(event, -1);
			if (touchCount > 1 && oldSpan > 0)
			{
				// Zooms by the span ratio: fingers spreading from 100 to 200 px double it, within
				// 1 to MAX_ZOOM.
				zoom = Math.max(1, Math.min(MAX_ZOOM, zoom * touchSpan / oldSpan));
			}
			s = scale();
			// Solved from left() = centering + panX, so picture point (px, py) lands under the new
			// midpoint.
			panX = touchX - px * s - (getWidth() - bitmap.getWidth() * s) / 2;
			panY = touchY - py * s - (getHeight() - bitmap.getHeight() * s) / 2;
			invalidate();
		}
		else if (action == MotionEvent.ACTION_POINTER_UP)
		{
			// The lifting finger is still in this event, so it is left out by its index.
			track(event, event.getActionIndex());
		}
		else
		{
			track(event, -1);
		}
		return true;
	}

	/** Takes the midpoint and mean distance from it of the fingers, leaving out index skip. */
	private void track(MotionEvent event, int skip)
	{
		int n = 0;
		double x = 0;
		double y = 0;
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			if (i != skip)
			{
				x += event.getX(i);
				y += event.getY(i);
				n++;
			}
		}
		// n is never 0, because skip is used only on ACTION_POINTER_UP, where another finger
		// remains.
		x /= n;
		y /= n;
		double span = 0;
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			if (i != skip)
			{
				// The mean distance from the midpoint; its change between moves gives the pinch
				// ratio.
				span += Math.hypot(event.getX(i) - x, event.getY(i) - y) / n;
			}
		}
		touchX = x;
		touchY = y;
		touchSpan = span;
		touchCount = n;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (bitmap == null)
		{
			return;
		}
		canvas.save();
		canvas.translate((float) left(), (float) top());
		float s = (float) scale();
		canvas.scale(s, s);
		// The original shows through at half alpha where the picture has been erased.
		if (originalVisible && originalBitmap != null)
		{
			canvas.drawBitmap(originalBitmap, 0, 0, halfPaint);
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
		// Extractor marks at half alpha, in the same picture coordinates as the picture.
		if (mode >= 5 && mode <= 8 && maskBitmap != null)
		{
			canvas.drawBitmap(maskBitmap, 0, 0, halfPaint);
		}
		canvas.restore();

		// Cursor in the drawing modes: a dark ring under a light one, seen on any background.
		if (mode >= 1 && mode <= 7 && mode != 4 && !Double.isNaN(cursorX))
		{
			cursorPaint.setColor(Color.BLACK);
			cursorPaint.setStrokeWidth(3 * density);
			canvas.drawCircle((float) cursorX, (float) cursorY, (float) radiusPx, cursorPaint);
			cursorPaint.setColor(Color.WHITE);
			cursorPaint.setStrokeWidth(density);
			canvas.drawCircle((float) cursorX, (float) cursorY, (float) radiusPx, cursorPaint);
		}
	}

	/** Fitted scale times zoom; 1 before a layout or without a picture. */
	private double scale()
	{
		if (bitmap == null || getWidth() == 0 || getHeight() == 0)
		{
			return 1;
		}
		return zoom * Math.min((double) getWidth() / bitmap.getWidth(), (double) getHeight() / bitmap.getHeight());
	}

	private double left()
	{
		// Centering plus pan; with zoom 1 and no pan the picture is centered.
		return bitmap == null ? 0 : (getWidth() - bitmap.getWidth() * scale()) / 2 + panX;
	}

	private double top()
	{
		return bitmap == null ? 0 : (getHeight() - bitmap.getHeight() * scale()) / 2 + panY;
	}

	private static int clamp(double v, int max)
	{
		return (int) Math.max(0, Math.min(max, v));
	}
}
