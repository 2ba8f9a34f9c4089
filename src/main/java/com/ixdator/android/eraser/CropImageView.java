/*
 * Maps between view and picture coordinates through fit(), which recomputes the scale and offsets
 * before each draw and touch, so the frame itself never depends on the layout. A drag records the
 * touch point and a copy of the frame at ACTION_DOWN, and each move applies the total offset to
 * that copy, so clamping never accumulates error. getCroppedBitmap cuts the frame out of the
 * picture and shrinks it to the cropPixels budget when one is set.
 */
package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*
 * Shows the picture fitted into the view with a crop frame over it. The frame is kept in picture
 * pixels; one finger moves it (inside) or resizes it (near a corner).
 */
public class CropImageView extends View
{
	/**
	 * The smallest frame side while resizing, in picture pixels; a picture narrower than this caps
	 * it at its own size.
	 */
	private static final float MIN_SIZE = 16;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint dimPaint = new Paint();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Screen density, used to turn the dp sizes of the stroke, handles and touch slop into pixels.
	 */
	private final float density;

	private Bitmap bitmap;
	/**
	 * The most pixels the cropped result may have; zero or less means no limit.
	 */
	private int cropPixels;
	/**
	 * The crop frame in picture pixels, reset to the whole picture by setImageBitmap.
	 */
	private final RectF frame = new RectF();

	// Picture to view: view = picture * scale + offset.
	private float scale;
	private float offsetX;
	private float offsetY;

	// The drag: -1 none, 4 move, 0..3 a corner (bit 0 right, bit 1 bottom).
	private int dragMode = -1;
	/**
	 * The touch point at ACTION_DOWN, in picture pixels.
	 */
	private float downX;
	private float downY;
	/**
	 * The frame as it was at ACTION_DOWN; drag applies its offsets to this copy.
	 */
	private final RectF downFrame = new RectF();

	public CropImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		dimPaint.setColor(0x99000000);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(2 * density);
	}

	/**
	 * A null bitmap leaves the frame as it was but makes fit() fail, so nothing is drawn or
	 * dragged. Any drag in progress is dropped either way.
	 */
	void setImageBitmap(Bitmap bitmap, int cropPixels)
	{
		this.bitmap = bitmap;
		this.cropPixels = cropPixels;
		if (bitmap != null)
		{
			frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		dragMode = -1;
		invalidate();
	}

	Bitmap getCroppedBitmap()
	{
		if (bitmap == null)
		{
			return null;
		}
		// Rounds the frame to whole pixels inside the picture; for example, left 10.4 and right
		// 99.6 give l 10 and w 90.
		int l = Math.max(0, Math.round(frame.left));
		int t = Math.max(0, Math.round(frame.top));
		int w = Math.min(bitmap.getWidth(), Math.round(frame.right)) - l;
		int h = Math.min(bitmap.getHeight(), Math.round(frame.bottom)) - t;
		Bitmap part = Bitmap.createBitmap(bitmap, l, t, w, h);
		// Example: a 400 x 300 cut with cropPixels 60,000 gives s = sqrt(0.5) ≈ 0.7071, hence dw
		// 282 and dh 212. Their product of 59,784 fits, so the loop does nothing. The 1e-6 stops a
		// side that should be exact, such as 200, from truncating to 199.
		if (cropPixels <= 0 || (long) w * h <= cropPixels)
		{
			return part;
		}
		// Scale down with the aspect kept; the loop mends rounding past the budget.
		double s = Math.sqrt((double) cropPixels / ((long) w * h));
		int dw = Math.max(1, (int) (w * s + 1e-6));
		int dh = Math.max(1, (int) (h * s + 1e-6));
		// Example: a 10000 x 1 strip with a budget of 100 gives dw 1000, and dh becomes 1 only
		// through the max. The product is then 1000, so the loop trims dw down to 100.
		while ((long) dw * dh > cropPixels)
		{
			if (dw > dh)
			{
				dw--;
			}
			else
			{
				dh--;
			}
		}
		return Bitmap.createScaledBitmap(part, dw, dh, true);
	}

	/** Fits the picture into the view; false when there is nothing to show. */
	private boolean fit()
	{
		if (bitmap == null || getWidth() == 0 || getHeight() == 0)
		{
			return false;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// The smaller ratio fits the whole picture; for example, 1000 x 500 in a 500 x 500 view
		// gets scale 0.5 and offsetY 125, which centres it vertically.
		scale = Math.min((float) getWidth() / bw, (float) getHeight() / bh);
		offsetX = (getWidth() - bw * scale) / 2;
		offsetY = (getHeight() - bh * scale) / 2;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (!fit())
		{
			return;
		}
		// r and b are the picture's right and bottom edges in view pixels.
		float r = offsetX + bitmap.getWidth() * scale;
		float b = offsetY + bitmap.getHeight() * scale;
		canvas.drawBitmap(bitmap, null, new RectF(offsetX, offsetY, r, b), bitmapPaint);
		// The frame edges are converted from picture pixels to view pixels with the same scale and
		// offsets.
		float fl = offsetX + frame.left * scale;
		float ft = offsetY + frame.top * scale;
		float fr = offsetX + frame.right * scale;
		float fb = offsetY + frame.bottom * scale;
		// Dim the picture outside the frame.
		canvas.drawRect(offsetX, offsetY, r, ft, dimPaint);
		// The top and bottom strips span the full width, while the side strips cover only the
		// frame's height, so no area is dimmed twice.
		canvas.drawRect(offsetX, fb, r, b, dimPaint);
		canvas.drawRect(offsetX, ft, fl, fb, dimPaint);
		canvas.drawRect(fr, ft, r, fb, dimPaint);
		// The same paint outlines the frame and is then switched to fill for the corner handles.
		linePaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(fl, ft, fr, fb, linePaint);
		linePaint.setStyle(Paint.Style.FILL);
		float hs = 5 * density;
		for (int i = 0; i < 4; i++)
		{
			// The corner index bits match dragMode and hitTest: bit 0 picks the right edge and bit
			// 1 the bottom, so 3 is bottom-right.
			float cx = (i & 1) == 0 ? fl : fr;
			float cy = (i & 2) == 0 ? ft : fb;
			canvas.drawRect(cx - hs, cy - hs, cx + hs, cy + hs, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are declined while the view is disabled or before a picture and layout exist;
		// fit() also refreshes the scale used below.
		if (!isEnabled() || !fit())
		{
			return false;
		}
		// The touch is converted into picture pixels, the units of frame.
		float x = (event.getX() - offsetX) / scale;
		float y = (event.getY() - offsetY) / scale;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				dragMode = hitTest(x, y);
				downX = x;
				downY = y;
				downFrame.set(frame);
				// Returning false for a touch outside the frame and corners declines the gesture,
				// so its later events are not delivered here.
				return dragMode >= 0;
			case MotionEvent.ACTION_MOVE:
				if (dragMode >= 0)
				{
					// The offset is measured from the down point, not from the last move.
					drag(x - downX, y - downY);
					invalidate();
				}
				return dragMode >= 0;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragMode = -1;
				// UP and CANCEL always end the drag and are consumed.
				return true;
			default :
				return dragMode >= 0;
		}
	}

	/** The corner within the touch slop, else 4 inside the frame, else -1 (picture coords). */
	private int hitTest(float x, float y)
	{
		// 24 dp converted into picture pixels, so the grab distance feels the same at any fit
		// scale.
		float slop = 24 * density / scale;
		int mode = -1;
		float best = slop;
		for (int i = 0; i < 4; i++)
		{
			float d = (float) Math.hypot(x - ((i & 1) == 0 ? frame.left : frame.right),
					y - ((i & 2) == 0 ? frame.top : frame.bottom));
			// Comparing with <= against the running best keeps the nearest corner, and on a tie
			// the later index wins. Any corner hit beats the inside test.
			if (d <= best)
			{
				best = d;
				mode = i;
			}
		}
		return mode < 0 && frame.contains(x, y) ? 4 : mode;
	}

	/** Moves or resizes the frame by (dx, dy) from where the drag began, inside the picture. */
	private void drag(float dx, float dy)
	{
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		RectF s = downFrame;
		if (dragMode == 4)
		{
			// A move keeps the size and clamps left and top so the whole frame stays in the
			// picture.
			float l = clamp(s.left + dx, 0, bw - s.width());
			float t = clamp(s.top + dy, 0, bh - s.height());
			frame.set(l, t, l + s.width(), t + s.height());
			return;
		}
		float mw = Math.min(MIN_SIZE, bw);
		float mh = Math.min(MIN_SIZE, bh);
		// Starts from the down-time frame; only the two edges of the dragged corner change.
		frame.set(s);
		if ((dragMode & 1) == 0)
		{
			// For example, dragging the top-left corner past the right edge stops left at right
			// minus the minimum width.
			frame.left = clamp(s.left + dx, 0, s.right - mw);
		}
		else
		{
			frame.right = clamp(s.right + dx, s.left + mw, bw);
		}
		if ((dragMode & 2) == 0)
		{
			frame.top = clamp(s.top + dy, 0, s.bottom - mh);
		}
		else
		{
			frame.bottom = clamp(s.bottom + dy, s.top + mh, bh);
		}
	}

	/**
	 * If lo exceeds hi, the result is lo.
	 */
	private static float clamp(float v, float lo, float hi)
	{
		return Math.max(lo, Math.min(hi, v));
	}
}
