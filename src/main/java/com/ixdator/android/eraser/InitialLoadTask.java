/*
 * Decodes up to three files off the UI thread: the crop result, plus the first entry of the eraser
 * and extractor undo lists when those lists are not empty. On the UI thread it makes mutable
 * copies and wraps each editable bitmap in a Canvas. It then hands the bitmaps to the image view
 * and seeds or restores each history before selectTool runs and the buttons are made clickable.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

/**
 * Loads the crop result and, after a recreation, the current eraser and extractor states, then
 * builds the activity's bitmaps and selects the saved tool.
 */
final class InitialLoadTask extends AsyncTask<Void, Void, Bitmap[]>
{

	private final EraserActivity activity;

	InitialLoadTask(EraserActivity activity)
	{
		this.activity = activity;
	}

	private Bitmap loadFirst(java.util.ArrayList<String> list)
	{
		// The entry at index 0 is the state loaded; an empty list gives null, meaning no saved
		// state.
		return list.isEmpty() ? null : BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(activity, list.get(0)));
	}

	@Override
	protected Bitmap[] doInBackground(Void... params)
	{
		Bitmap source = BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(activity, BitmapFileStore.CROP_RESULT_ID));
		return new Bitmap[] { source, loadFirst(activity.undoList), loadFirst(activity.extractorUndoList) };
	}

	@Override
	protected void onPostExecute(Bitmap[] loaded)
	{
		EraserActivity a = activity;
		Bitmap source = loaded[0];
		int w = source.getWidth();
		int h = source.getHeight();
		// originalBitmap is a separate copy of the crop result, so drawing on bitmap leaves it as
		// it was.
		a.originalBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		// A saved eraser state takes precedence over the crop result; either way a mutable copy is
		// taken for bitmapCanvas to draw on.
		a.bitmap = (loaded[1] != null ? loaded[1] : source).copy(Bitmap.Config.ARGB_8888, true);
		a.bitmapCanvas = new Canvas(a.bitmap);
		// The snapshot has the picture's size and starts fully transparent.
		a.snapshotBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		a.snapshotCanvas = new Canvas(a.snapshotBitmap);
		// A fresh mask is blank, so the extractor starts with no marks.
		a.extractorMaskBitmap = loaded[2] != null ? loaded[2].copy(Bitmap.Config.ARGB_8888, true)
				: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		a.extractorCanvas = new Canvas(a.extractorMaskBitmap);
		// imageRight and imageBottom hold the picture's size in pixels.
		a.imageRight = w;
		a.imageBottom = h;

		a.imageView.setBitmap(a.bitmap);
		a.imageView.setOriginalBitmap(a.originalBitmap);
		a.imageView.setExtractorMaskBitmap(a.extractorMaskBitmap);
		a.imageView.setBrushWidthDip(a.defaultEraserWidth);

		// A recreated activity keeps its lists: only their buttons come back.
		if (a.undoList.isEmpty())
		{
			// With no history yet, the loaded picture becomes the first eraser state.
			a.saveEraserState();
		}
		else
		{
			EraserActivity.enableEraserHistoryButtons(a);
		}
		if (a.extractorUndoList.isEmpty())
		{
			// Likewise, the blank or loaded mask becomes the first extractor state.
			a.saveExtractorState();
		}
		else
		{
			EraserActivity.enableExtractorHistoryButtons(a);
		}
		// The tool is selected only once bitmaps, canvases and both histories exist.
		a.selectTool(a.selectedEraserButtonId, a.selectedExtractorButtonId);

		// They are made clickable last, once every bitmap and history above is ready.
		a.titleAndBackButton.setClickable(true);
		a.doneButton.setClickable(true);
	}
}
