/*
 * Lets the user cut a photo's background by hand. Touches on EraserImageView go through onTouch to
 * the selected tool: the eraser clears pixels, auto flood-fills at the lifted finger, repair
 * paints the original back in, and the extractor marks keep/remove strokes on a mask that a native
 * watershed routine turns into a cut. After each stroke the image is copied, given a cache id,
 * pushed to the front of an undo list and written out by a background task. Undo and redo move ids
 * between lists and redraw from the LruCache or from file. The extractor keeps its own list pair
 * and a copy of the image taken on entry, and leaving it commits any watershed result as one
 * eraser step.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.LruCache;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ohohu.okn.osi.Utils.OtherUtil;
import com.ohohu.okn.osi.Utils.TSResourceUtil;
import com.ohohu.okn.osi.Views.TSBannerAdViewEx;
import com.omni.photo.background.cut.R;

import java.util.ArrayList;

public class EraserActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    static {
        // Runs once when the class loads, before any instance exists, so both native methods below
        // are bound before any code path can call them.
        System.loadLibrary("eraser");
    }

    /**
     * Bundle keys shared by onSaveInstanceState, onCreate and onRestoreInstanceState; each must be
     * spelled the same on the writing and reading side or that value is not carried across
     * recreation.
     */
    private final String undoEraserKey = "KEY_OF_UNDO_ARRAY_LIST_ERASER";
    private final String redoEraserKey = "KEY_OF_REDO_ARRAY_LIST_ERASER";
    private final String undoExtractorKey = "KEY_OF_UNDO_ARRAY_LIST_EXTRACTOR";
    private final String redoExtractorKey = "KEY_OF_REDO_ARRAY_LIST_EXTRACTOR";
    private final String eraserWidthKey = "KEY_OF_ERASER_WIDTH_DIP";
    private final String autoThresholdKey = "KEY_OF_AUTO_THRESHOLD";
    private final String selectedEraserKey = "KEY_OF_SELECTED_ERASER_BUTTON_ID";
    private final String selectedExtractorKey = "KEY_OF_SELECTED_EXTRACTOR_BUTTON_ID";

    /**
     * Makes onResume start InitialLoadTask only once per activity instance, not on every return to
     * the foreground.
     */
    private boolean initialized = false;

    private TSBannerAdViewEx mAdBannerView;

    /**
     * Chooses between the bright and dark background drawables in updateBackgroundColor; saved and
     * restored under its own literal bundle key.
     */
    boolean brightBackground = true;

    FrameLayout frameLayout;
    EraserImageView imageView;
    Button backgroundColorButton;
    LinearLayout extractorPanel;
    Button extractorKeepButton;
    Button extractorRemoveButton;
    Button extractorUnselectButton;
    Button extractorZoomButton;
    Button extractorUndoButton;
    Button extractorRedoButton;
    TextView seekBarTitle;
    SeekBar seekBar;
    TextView seekBarValue;
    Button undoButton;
    Button redoButton;
    Button extractorButton;
    Button autoButton;
    Button manualButton;
    Button repairButton;
    Button zoomButton;

    /**
     * Holds bitmaps for both the eraser and extractor histories, keyed by cache id; entries can be
     * evicted, so every reader falls back to BitmapFileStore on a miss.
     */
    LruCache<String, Bitmap> bitmapCache;
    /**
     * Newest first: index 0 is the state now shown and index 1 is what undo draws, so undo needs
     * at least two ids.
     */
    ArrayList<String> undoList;
    /**
     * Newest undone first; redo draws index 0 and moves that id back to the front of undoList.
     */
    ArrayList<String> redoList;
    /**
     * Same newest-first layout as undoList/redoList, but for extractorMaskBitmap states.
     */
    ArrayList<String> extractorUndoList;
    ArrayList<String> extractorRedoList;

    /**
     * Previous stroke point in image coordinates; each ACTION_MOVE draws a segment from here to
     * the new point, then overwrites it.
     */
    double lastCursorX;
    double lastCursorY;

    /**
     * Stroke diameter in image pixels, fixed at ACTION_DOWN from the cursor radius and reused for
     * the whole stroke.
     */
    double brushWidth;

    int selectedEraserButtonId;
    /**
     * Passed to selectTool when the extractor button is tapped, so re-entering the extractor
     * reselects the last sub-tool; selectExtractorTool updates it.
     */
    int selectedExtractorButtonId;

    Bitmap originalBitmap;
    /**
     * Working image: eraser, repair, watershed and undo all write into it through bitmapCanvas.
     */
    Bitmap bitmap;
    Canvas bitmapCanvas;

    /**
     * Scratch layer for repair; it is cleared and rebuilt for every touch event before its clip
     * area is copied into bitmap.
     */
    Bitmap snapshotBitmap;
    Canvas snapshotCanvas;

    /**
     * Mask of extractor strokes: keep and remove strokes are painted in different colours, and
     * unselect clears marks back to transparent.
     */
    Bitmap extractorMaskBitmap;
    Canvas extractorCanvas;

    Paint extractorPaint;
    Paint clearPaint;
    /**
     * Every output channel is built from the source alpha alone, so colour is dropped and any
     * pixel with nonzero alpha comes out opaque; repair uses this to turn the visible area into a
     * solid stencil.
     */
    Paint colorFilterPaint;
    Paint outlinePaint;
    Paint srcInPaint;
    Paint srcPaint;
    Rect clipRect;

    /**
     * Starting value loaded into seekBar for the manual, repair and marker tools (15 unless
     * restored).
     */
    double defaultEraserWidth;
    double autoThreshold;

    /**
     * Upper clamps for the repair clip rectangle so it never extends past the image.
     */
    double imageRight;
    double imageBottom;

	Button titleAndBackButton;

	TextView offsetSeekBarTitle;
	SeekBar offsetSeekBar;
	Button doneButton;

	/**
	 * Copy of bitmap taken when the extractor opens; runWaterShed reads from it, so repeated runs
	 * always start from the pre-extractor picture.
	 */
	Bitmap backupBitmap = null;

	long maxHistorySize = 10L;

	/**
	 * Cleared by any click other than the auto button and by every touch on the image view.
	 */
	boolean autoResetFlag = false;
	boolean inExtractorMode = false;
	/**
	 * Set only by a successful runWaterShed; finishExtractor checks it to decide whether to save
	 * an eraser state.
	 */
	boolean waterShedApplied = false;

	/**
	 * Takes ARGB pixels and mask pixels, each width*height long, and reports success; runWaterShed
	 * copies the pixel array back into bitmap after the call.
	 */
	private native boolean nativeWaterShed(int[] pixels, int[] mask, int width, int height);
	final native void nativeFloodFill(int[] pixels, int startX, int startY, int minY, int maxY);

	/**
	 * Exactly one of the four extractor buttons ends up selected and its id is remembered; an id
	 * matching none changes nothing. Keep paints blue with SRC so the stroke replaces mask pixels,
	 * remove paints red, and unselect switches the paint to CLEAR (keeping the last colour) so
	 * strokes erase marks. Zoom disables the size controls because it draws nothing.
	 */
	private void selectExtractorTool(int sender) {

	    // Set selected tool.
	    if (sender == extractorKeepButton.getId()) {
	        selectedExtractorButtonId = sender;
	        extractorKeepButton.setSelected(true);
	        extractorRemoveButton.setSelected(false);
	        extractorUnselectButton.setSelected(false);
	        extractorZoomButton.setSelected(false);

	        imageView.setMode(5);
	        extractorPaint.setColor(Color.BLUE);
	        extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

	        // Keep shows the original-image overlay and remove hides it; unselect leaves it as it
	        // was.
	        imageView.setOriginalVisible(true);
	        setExtractorControlsEnabled(true);
	    } else if (sender == extractorRemoveButton.getId()) {
	        selectedExtractorButtonId = sender;
	        extractorKeepButton.setSelected(false);
	        extractorRemoveButton.setSelected(true);
	        extractorUnselectButton.setSelected(false);
	        extractorZoomButton.setSelected(false);

	        imageView.setMode(6);
	        extractorPaint.setColor(Color.RED);
	        extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

	        imageView.setOriginalVisible(false);
	        setExtractorControlsEnabled(true);
	    } else if (sender == extractorUnselectButton.getId()) {
	        selectedExtractorButtonId = sender;
	        extractorKeepButton.setSelected(false);
	        extractorRemoveButton.setSelected(false);
	        extractorUnselectButton.setSelected(true);
	        extractorZoomButton.setSelected(false);

            imageView.setMode(7);
	        extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

	        setExtractorControlsEnabled(true);
	    } else if (sender == extractorZoomButton.getId()) {
	        selectedExtractorButtonId = sender;
	        extractorKeepButton.setSelected(false);
	        extractorRemoveButton.setSelected(false);
	        extractorUnselectButton.setSelected(false);
	        extractorZoomButton.setSelected(true);

	        imageView.setMode(8);

	        setExtractorControlsEnabled(false);
	    }
	}

	/**
	 * Toggles both the brush size and the cursor offset controls together, including their titles.
	 */
	private void setExtractorControlsEnabled(boolean enabled) {

	    seekBarTitle.setEnabled(enabled);
	    seekBarValue.setEnabled(enabled);
	    seekBar.setEnabled(enabled);
	    offsetSeekBarTitle.setEnabled(enabled);
	    offsetSeekBar.setEnabled(enabled);
	}

	/**
	 * Callers pass false before a save or restore starts and true once the lists are settled. With
	 * true, undo is enabled only when a previous state exists and shows the number of steps back
	 * (four ids show "3"). Redo shows the number of ids waiting. Both stay disabled while the
	 * extractor is open.
	 */
	private void updateEraserHistoryButtons(boolean enabled) {

		if (enabled == false) {
		    undoButton.setEnabled(false);
		    redoButton.setEnabled(false);
		} else {
		    if (undoList.size() > 1 && !inExtractorMode) {
		        undoButton.setEnabled(true);
		        undoButton.setText(Integer.toString(undoList.size() - 1));
		    } else {
		        undoButton.setEnabled(false);
		        undoButton.setText(getText(R.string.undo));
		    }

		    if (redoList.size() > 0 && !inExtractorMode) {
		        redoButton.setEnabled(true);
		        redoButton.setText(Integer.toString(redoList.size()));
		    } else {
		        redoButton.setEnabled(false);
		        redoButton.setText(getText(R.string.redo));
		    }
		}
	}

	private void setExtractorPanelVisible(boolean visible) {

		if (visible) {
			extractorPanel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the panel keeps its space in the layout and the views
			// around it do not shift.
			extractorPanel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same counting rules as updateEraserHistoryButtons, without the extractor-mode check, because
	 * these buttons live on the extractor panel.
	 */
	private void updateExtractorHistoryButtons(boolean enabled) {

		if (enabled == false) {
			extractorUndoButton.setEnabled(false);
			extractorRedoButton.setEnabled(false);
		} else {
			if (extractorUndoList.size() > 1) {
				extractorUndoButton.setEnabled(true);
				extractorUndoButton.setText(Integer.toString(extractorUndoList.size() - 1));
			} else {
				extractorUndoButton.setEnabled(false);
				extractorUndoButton.setText(getText(R.string.undo));
			}

			if (extractorRedoList.size() > 0) {
				extractorRedoButton.setEnabled(true);
				extractorRedoButton.setText(Integer.toString(extractorRedoList.size()));
			} else {
				extractorRedoButton.setEnabled(false);
				extractorRedoButton.setText(getText(R.string.redo));
			}
		}
	}

	// Draws the previous eraser state and drops the latest one from the undo list.
	static void revertLatestEraserState(EraserActivity activity) {

		// With a single state there is nothing to fall back to, so nothing happens.
		if (activity.undoList.size() > 1) {
			String cacheId1 = activity.undoList.get(1);
			Bitmap cache1 = activity.bitmapCache.get(cacheId1);
			// On an evicted entry, the state is reloaded from its file and put back in the cache
			// for later reads.
			if (cache1 == null) {
				cache1 = BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(activity, cacheId1));
				activity.bitmapCache.put(cacheId1, cache1);
			}
			// Clears first because drawBitmap with a null paint composites over what is there;
			// otherwise transparent areas of the older state would keep the newer pixels.
			activity.bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
			activity.bitmapCanvas.drawBitmap(cache1, 0, 0, null);
			// The dropped id does not go to redoList; its cached copy is discarded in the
			// background.
			String cacheId0 = activity.undoList.remove(0);
			new DiscardCacheTask(activity, cacheId0).execute();
		}
	}

	/**
	 * Static entry points that re-enable the history buttons with the current list counts.
	 */
	static void enableEraserHistoryButtons(EraserActivity activity) {

		activity.updateEraserHistoryButtons(true);
	}

	static void enableExtractorHistoryButtons(EraserActivity activity) {

		activity.updateExtractorHistoryButtons(true);
	}

    /**
     * Copies the bitmap so later strokes cannot alter the saved state, puts the new id at the
     * front of undoList, caches the copy and starts the background write. The buttons are disabled
     * here and are not re-enabled by this method.
     */
    final void saveEraserState() {

		// Save current state.
    	updateEraserHistoryButtons(false);
        Bitmap cache = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        String cacheId = BitmapFileStore.newCacheId();
        undoList.add(0, cacheId);
        bitmapCache.put(cacheId, cache);
        new SaveEraserStateTask(this, cache, cacheId).execute();
	}

	/**
	 * Redraws the newest saved state (index 0), discarding anything drawn since then. onTouch uses
	 * this when a stroke turns into a two-finger gesture after only a few moves.
	 */
	private void restoreEraserState() {

		// Undo.
		if (undoList.size() > 0) {
			String cacheId = undoList.get(0);
			Bitmap cache = bitmapCache.get(cacheId);
			if (cache == null) {
				cache =  BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(this, cacheId));
				bitmapCache.put(cacheId, cache);
			}
			bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
			bitmapCanvas.drawBitmap(cache, 0, 0, null);
			imageView.invalidate();
		}
	}

	/**
	 * Extractor counterpart of saveEraserState: it copies the mask, adds the id at the front of
	 * extractorUndoList, caches it and writes it in the background.
	 */
	void saveExtractorState() {

		// Save current state.
		updateExtractorHistoryButtons(false);
		Bitmap cache = extractorMaskBitmap.copy(Bitmap.Config.ARGB_8888, true);
		String cacheId = BitmapFileStore.newCacheId();
		bitmapCache.put(cacheId, cache);
		extractorUndoList.add(0, cacheId);
		new SaveExtractorStateTask(this, cache, cacheId).execute();
	}

	/**
	 * Throws away uncommitted mask strokes by redrawing the newest saved mask, with the same
	 * cache-miss fallback as restoreEraserState.
	 */
	private void restoreExtractorState() {

		// Undo.
		if (extractorUndoList.size() > 0) {
			String cacheId = extractorUndoList.get(0);
			Bitmap cache = bitmapCache.get(cacheId);
			if (cache == null) {
				cache =  BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(this, cacheId));
				bitmapCache.put(cacheId, cache);
			}
			extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
			extractorCanvas.drawBitmap(cache, 0, 0, null);
			imageView.invalidate();
		}
	}

	private void refreshExtractorHistory() {

		new RefreshExtractorHistoryTask(this).execute();
	}

	/**
	 * The frame background and the button's top icon are switched as a pair, so the icon always
	 * reflects the current background choice.
	 */
	final void updateBackgroundColor() {

		Resources resources = getResources();
    	if (brightBackground) {
            frameLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.background_bright));
            backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.background_button_bright, 0, 0);
        } else {
            frameLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.background_dark));
            backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.background_button_dark, 0, 0);
        }
    }

	/**
	 * sender is one of the five main tool buttons and extractorModeTool picks the extractor
	 * sub-tool. Exactly one main button ends up selected. The auto tool loads autoThreshold into
	 * the seek bar, while the manual, repair and marker tools load defaultEraserWidth. The image
	 * view is redrawn once after whichever branch ran.
	 */
	final void selectTool(int sender, int extractorModeTool) {

	    if (sender == extractorButton.getId()) {
	        extractorButton.setSelected(true);
	        autoButton.setSelected(false);
	        manualButton.setSelected(false);
	        repairButton.setSelected(false);
	        zoomButton.setSelected(false);

	        // On Enter extractor mode,
	        if (!inExtractorMode) {
	            inExtractorMode = true;
	            seekBarTitle.setText(getResources().getString(R.string.marker_size));
	            // The cast truncates the stored double to the seek bar's integer range.
	            seekBar.setProgress((int) defaultEraserWidth);
	            updateSeekBarValue();
	            // Eraser undo/redo stay disabled for the whole extractor session; finishExtractor
	            // turns them back on.
	            updateEraserHistoryButtons(false);
	            // The image is copied on entry (FinishExtractorTask drops the copy on the way
	            // out), so the watershed input is the picture as it was when the extractor opened.
	            if (backupBitmap == null) {
					backupBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
	            // The overlay now shows the pre-extractor copy; finishExtractor switches it back
	            // to originalBitmap.
	            imageView.setOriginalBitmap(backupBitmap);
	        }

	        // Repeated taps while already in extractor mode skip the entry steps above and only
	        // refresh the panel and sub-tool.
	        setExtractorPanelVisible(true);
	        selectExtractorTool(extractorModeTool);

	    } else if (sender == autoButton.getId()) {
	        extractorButton.setSelected(false);
	        autoButton.setSelected(true);
	        manualButton.setSelected(false);
	        repairButton.setSelected(false);
	        zoomButton.setSelected(false);

			seekBarTitle.setText(getResources().getString(R.string.auto_threshold));
			seekBar.setProgress((int)autoThreshold);
			updateSeekBarValue();

			imageView.setMode(1);
	        imageView.setOriginalVisible(false);
	        setExtractorControlsEnabled(true);
	        setExtractorPanelVisible(false);

	    } else if (sender == manualButton.getId()) {
	        extractorButton.setSelected(false);
	        autoButton.setSelected(false);
	        manualButton.setSelected(true);
	        repairButton.setSelected(false);
	        zoomButton.setSelected(false);

            seekBarTitle.setText(getResources().getString(R.string.manual_size));
            seekBar.setProgress((int)defaultEraserWidth);
            updateSeekBarValue();

            imageView.setMode(2);
	        imageView.setOriginalVisible(false);
	        setExtractorControlsEnabled(true);
	        setExtractorPanelVisible(false);

	    } else if (sender == repairButton.getId()) {
	        extractorButton.setSelected(false);
	        autoButton.setSelected(false);
	        manualButton.setSelected(false);
	        repairButton.setSelected(true);
	        zoomButton.setSelected(false);

            seekBarTitle.setText(getResources().getString(R.string.repair_size));
            seekBar.setProgress((int)defaultEraserWidth);
            updateSeekBarValue();

            imageView.setMode(3);
	        imageView.setOriginalVisible(true);
	        setExtractorControlsEnabled(true);
	        setExtractorPanelVisible(false);

	    } else if (sender == zoomButton.getId()) {
	        extractorButton.setSelected(false);
	        autoButton.setSelected(false);
	        manualButton.setSelected(false);
	        repairButton.setSelected(false);
	        zoomButton.setSelected(true);

	        imageView.setMode(4);
	        setExtractorControlsEnabled(false);
	        setExtractorPanelVisible(false);
	    }
	    
		imageView.invalidate();
	}

	/**
	 * Pads single digits with a leading space so the label always has two characters: 7 becomes "
	 * 7", 12 stays "12".
	 */
	final void updateSeekBarValue() {

		int progress = seekBar.getProgress();

		if (progress < 10) {
			seekBarValue.setText(" " + progress);
		} else {
			seekBarValue.setText(String.valueOf(progress));
		}
	}

	/**
	 * The flag is cleared first so the updateEraserHistoryButtons(true) call below shows the
	 * counts instead of treating the extractor as still open. A watershed result is committed as
	 * one eraser undo step. FinishExtractorTask then runs the rest of the exit in the background.
	 */
	final void finishExtractor() {

	    inExtractorMode = false;

	    // Save the watershed result, if any.
	    if (waterShedApplied) {
	        waterShedApplied = false;
	        saveEraserState();
	    }

	    updateEraserHistoryButtons(true);

	    imageView.setOriginalBitmap(originalBitmap);

	    new FinishExtractorTask(this).execute();
	}

	/**
	 * Reads the whole backup and mask into int arrays of w*h, so the mask must be the same size as
	 * the backup. A 2000x1500 image needs two arrays of 3,000,000 ints, about 12 MB each. The
	 * array is written into bitmap whatever the native call returns, and the return value only
	 * sets waterShedApplied.
	 */
	final boolean runWaterShed() {

		int w = backupBitmap.getWidth();
		int h = backupBitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] maskPixels = new int[w * h];
	    backupBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
	    extractorMaskBitmap.getPixels(maskPixels, 0, w, 0, 0, w, h);
		boolean success = nativeWaterShed(pixels, maskPixels, w, h);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	    waterShedApplied = success;
    	return success;
	}

	/**
	 * Starts a fill only when the cursor lies inside the visible part of the image and lands on a
	 * pixel that is not fully transparent. The width and height are taken before right and bottom
	 * are decremented, so the full visible size is passed to FloodFillTask.
	 */
	final void floodFillAtCursor() {

		int startX = (int) imageView.getCursorPointXOnImage();
		int startY = (int) imageView.getCursorPointYOnImage();

		Rect roi = imageView.getVisibleRectOnImage();
		if (roi != null) {
			int left = roi.left;
			int top = roi.top;
			int right = roi.right;
			int bottom = roi.bottom;
			int w = right - left;
			int h = bottom - top;

			if (w != 0 && h != 0) {
				// The start point must be inside the ROI.
				if (startX >= (left + 1) && startY >= (top + 1) &&
						startX <= (--right) && startY <= (--bottom)) {

					int alpha = Color.alpha(bitmap.getPixel(startX, startY));
					if (alpha != 0) {
						new FloodFillTask(this, w, startY, top, startX, left, h).execute();
					}
				}
			}
		}
	}

	/**
	 * Only shows the dialog; the two listeners decide what stopping or cancelling does.
	 */
	public final void confirmStopEditing() {

    	// Show confirm dialog.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppAlertDialog))
                .setTitle(getResources().getText(R.string.dialog_title_stop_editing))
                .setMessage(getResources().getText(R.string.dialog_message_stop_editing))
                .setPositiveButton(getResources().getText(R.string.stop_editing), new StopEditingListener(this))
                .setNegativeButton(getResources().getText(R.string.cancel), new CancelStopListener(this))
                .show();
    }

	/**
	 * Clears autoResetFlag for every button except the auto tool, then dispatches by view id. Undo
	 * and redo take a fast path when the needed bitmap is still cached and hand off to a restore
	 * task on a cache miss. The history buttons stay disabled in between either way.
	 */
	@Override
	public void onClick(View v) {

		final int[] keepAutoResetIds = {
				R.id.eraserAutoButton
		};

		boolean keepsAutoReset = false;
		for(int j : keepAutoResetIds) {
			if(j == v.getId()) {
				keepsAutoReset = true;
				break;
			}
		}

		if(!keepsAutoReset) {
			autoResetFlag = false;
		}

		switch (v.getId()) {

		case R.id.eraserUndoButton:

			// If has undo
			if (undoList.size() > 1) {

				updateEraserHistoryButtons(false); // Disable Undo/Redo
				String cacheId1 = undoList.get(1);
				Bitmap cache1 = bitmapCache.get(cacheId1);
				// On a cache hit the state is drawn at once and the current id moves to the front
				// of redoList; otherwise RestoreEraserUndoTask loads it from file.
				if (cache1 != null) {
					bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					bitmapCanvas.drawBitmap(cache1, 0, 0, null);
					imageView.invalidate();

					// Save current cache to redo.
					String cacheId0 = undoList.get(0);
					redoList.add(0, cacheId0);
					// remove by value drops the first match, which is index 0, the id just copied
					// to redoList.
					undoList.remove(cacheId0);

					updateEraserHistoryButtons(true);
				} else {
					new RestoreEraserUndoTask(this, cacheId1).execute();
				}
            }
			break;
			
		case R.id.eraserRedoButton:

			// If has redo
			if (redoList.size() > 0) {
				
				updateEraserHistoryButtons(false); // Disable Undo/Redo
				String cacheId0 = redoList.get(0);
				Bitmap cache = bitmapCache.get(cacheId0);
				if (cache != null) {
					bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					bitmapCanvas.drawBitmap(cache, 0, 0, null);
					imageView.invalidate();


					undoList.add(0, cacheId0);
					redoList.remove(cacheId0);

					updateEraserHistoryButtons(true);
				} else {
					new RestoreEraserRedoTask(this, cacheId0).execute();
				}
			}
			break;
			
		case R.id.eraserExtractorButton:

			selectTool(v.getId(), selectedExtractorButtonId);
			break;
			
		case R.id.eraserAutoButton:
		case R.id.eraserManualButton:
		case R.id.eraserRepairButton:
		case R.id.eraserZoomButton:

			// Leaving the extractor is immediate when no marks exist: at most the initial state
			// and nothing to redo. Otherwise a dialog asks first, and ConfirmExitListener receives
			// the tapped view.
			if (inExtractorMode) {
				// If not edited,
				if (extractorUndoList.size() < 2 && extractorRedoList.size() == 0) {
					finishExtractor();
					selectTool(v.getId(), selectedExtractorButtonId);
				} else {
				    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppAlertDialog))
			                .setTitle(getResources().getText(R.string.dialog_title_exit_extractor))
			                .setMessage(getResources().getText(R.string.dialog_message_exit_extractor))
			                .setPositiveButton(getResources().getText(R.string.exit_extractor), new ConfirmExitListener(this, v))
			                .setNegativeButton(getResources().getText(R.string.cancel), new DeclineExitListener(this))
			                .show();
				}
			} else {
				selectTool(v.getId(), selectedExtractorButtonId);
			}
			break;
			
		// Sub-tool taps only change the extractor brush; the main tool and the extractor history
		// stay as they are.
		case R.id.eraserExtractorKeepButton:
		case R.id.eraserExtractorRemoveButton:
		case R.id.eraserExtractorUnselectButton:
		case R.id.eraserExtractorZoomButton:

			selectExtractorTool(v.getId());
			imageView.invalidate();
			break;
			
		case R.id.eraserExtractorUndoButton:

			// If has undo
			if (extractorUndoList.size() > 1) {

				updateExtractorHistoryButtons(false);
				String cacheId1 = extractorUndoList.get(1);
				Bitmap cache1 = bitmapCache.get(cacheId1);
				if (cache1 != null) {
					extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					extractorCanvas.drawBitmap(cache1, 0, 0, null);
					imageView.invalidate();

					// Save current cache to redo.
					String cacheId0 = extractorUndoList.get(0);
					extractorRedoList.add(0, cacheId0);
					extractorUndoList.remove(cacheId0);

					updateExtractorHistoryButtons(true);
					// Each completed mask change, including undo and redo, is followed by a
					// RefreshExtractorHistoryTask run.
					refreshExtractorHistory();
				} else {
					new RestoreExtractorUndoTask(this, cacheId1).execute();
				}
            }
			break;
			
		case R.id.eraserExtractorRedoButton:

			// If has redo
			if (extractorRedoList.size() > 0) {
				
				updateExtractorHistoryButtons(false);
				String cacheId0 = extractorRedoList.get(0);
				Bitmap cache = bitmapCache.get(cacheId0);
				if (cache != null) {
					extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					extractorCanvas.drawBitmap(cache, 0, 0, null);
					imageView.invalidate();

					extractorUndoList.add(0, cacheId0);
					extractorRedoList.remove(cacheId0);

					updateExtractorHistoryButtons(true);
					refreshExtractorHistory();
				} else {
					new RestoreExtractorRedoTask(this, cacheId0).execute();
				}
			}
			break;
		}
	}

	/**
	 * Views are looked up before any listener is attached, and paints, cache and lists are created
	 * before the first touch can arrive. The seek bar defaults set here are later overwritten by
	 * onRestoreInstanceState when a saved state exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// View レイアウトの設定
		setContentView(R.layout.activity_eraser);

		OtherUtil.activityCreate(this);
		mAdBannerView = this.findViewById(TSResourceUtil.getId(this, "ad_banner_id"));

		titleAndBackButton = findViewById(R.id.eraserTitleAndBackButton);
		offsetSeekBar = findViewById(R.id.eraserOffsetSeekBar);
		offsetSeekBarTitle = findViewById(R.id.eraserOffsetSeekBarTitleTextView);
        Button helpButton = findViewById(R.id.eraserHelpButton);
        doneButton = findViewById(R.id.eraserDoneButton);
        titleAndBackButton.setOnClickListener(new BackClickListener(this));
        // The back and done buttons start unclickable.
        titleAndBackButton.setClickable(false);
        helpButton.setOnClickListener(new HelpClickListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));
        doneButton.setClickable(false);
       
		frameLayout = findViewById(R.id.eraserFrameLayout);

		backgroundColorButton = findViewById(R.id.eraserBackgroundColorButton);
        backgroundColorButton.setOnClickListener(new BackgroundColorClickListener(this));
        brightBackground = true;
        if (savedInstanceState != null) {
			brightBackground = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");
		}
		updateBackgroundColor();

		imageView = findViewById(R.id.eraserImageView);
        imageView.setOnTouchListener(this);

        extractorPanel = findViewById(R.id.eraserExtractorPanel);

        extractorKeepButton = findViewById(R.id.eraserExtractorKeepButton);
        extractorRemoveButton = findViewById(R.id.eraserExtractorRemoveButton);
        extractorUnselectButton = findViewById(R.id.eraserExtractorUnselectButton);
        extractorZoomButton = findViewById(R.id.eraserExtractorZoomButton);
        extractorUndoButton = findViewById(R.id.eraserExtractorUndoButton);
        extractorRedoButton = findViewById(R.id.eraserExtractorRedoButton);

        extractorKeepButton.setOnClickListener(this);
        extractorRemoveButton.setOnClickListener(this);
        extractorUnselectButton.setOnClickListener(this);
        extractorZoomButton.setOnClickListener(this);
        extractorUndoButton.setOnClickListener(this);
        extractorRedoButton.setOnClickListener(this);
        
        extractorKeepButton.setSelected(false);
        extractorRemoveButton.setSelected(false);
        extractorUnselectButton.setSelected(false);
        extractorZoomButton.setSelected(false);
        
        seekBarTitle = findViewById(R.id.eraserSeekBarTitleTextView);
        seekBar = findViewById(R.id.eraserSeekBar);
        seekBarValue = findViewById(R.id.eraserSeekBarValueTextView);

        undoButton = findViewById(R.id.eraserUndoButton);
        redoButton = findViewById(R.id.eraserRedoButton);
        
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        
        extractorButton = findViewById(R.id.eraserExtractorButton);
        autoButton = findViewById(R.id.eraserAutoButton);
        manualButton = findViewById(R.id.eraserManualButton);
        repairButton = findViewById(R.id.eraserRepairButton);
        zoomButton = findViewById(R.id.eraserZoomButton);
        
        extractorButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        manualButton.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);

        extractorButton.setSelected(false);
        autoButton.setSelected(false);
        manualButton.setSelected(false);
        repairButton.setSelected(false);
        zoomButton.setSelected(false);

        // Extractor Marker paint
        extractorPaint = new Paint();
        // Anti-aliasing is off so mask strokes have hard edges with only the stroke colour or
        // transparent pixels.
        extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        extractorPaint.setStrokeCap(Paint.Cap.ROUND);
        extractorPaint.setStrokeJoin(Paint.Join.ROUND);
        extractorPaint.setAntiAlias(false);
        extractorPaint.setColor(Color.BLUE);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setAntiAlias(true);

        colorFilterPaint = new Paint();
        colorFilterPaint.setColorFilter(
                new ColorMatrixColorFilter(
                        new ColorMatrix(new float[] {
                                0.0f, 0.0f, 0.0f, 255.0f, 0.0f,
                                0.0f, 0.0f, 0.0f, 255.0f, 0.0f,
                                0.0f, 0.0f, 0.0f, 255.0f, 0.0f,
                                0.0f, 0.0f, 0.0f, 255.0f, 0.0f }
                        )));

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setAntiAlias(true);

        srcInPaint = new Paint();
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        srcPaint = new Paint();
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        clipRect = new Rect();

        // Offset ranges 0 to 90 dip and starts at the maximum, which is passed straight to the
        // image view as the cursor offset.
        offsetSeekBar.setMax(90);
		offsetSeekBar.setProgress(90);
		imageView.setCursorOffsetDip(offsetSeekBar.getProgress());
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekBarListener(this));

        // One 0 to 50 bar serves as marker size, eraser size, repair size and auto threshold,
        // depending on the tool.
        seekBar.setMax(50);
        seekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

        // Create Cache.
        long totalMemory = Runtime.getRuntime().totalMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long used = totalMemory - freeMemory;
        long available = maxMemory - used;
        // A quarter of the heap still free: with maxMemory 256 MB and 56 MB in use, 200 MB is
        // available and the cache gets 50 MB.
        int cacheSize = (int)(available / 4);
        bitmapCache = new BitmapLruCache(this, cacheSize);
        
        if (savedInstanceState != null) {
            // Only ids are kept in the bundle; the bitmaps come back through the cache or their
            // files.
            undoList = savedInstanceState.getStringArrayList(undoEraserKey);
            redoList = savedInstanceState.getStringArrayList(redoEraserKey);
        } else {
            undoList = new ArrayList<>();
            redoList = new ArrayList<>();
        }
        // History buttons start disabled here and are turned on elsewhere once state exists.
        updateEraserHistoryButtons(false);

        if (savedInstanceState != null) {
            extractorUndoList = savedInstanceState.getStringArrayList(undoExtractorKey);
            extractorRedoList = savedInstanceState.getStringArrayList(redoExtractorKey);
        } else {
            extractorUndoList = new ArrayList<>();
            extractorRedoList = new ArrayList<>();
        }
        updateExtractorHistoryButtons(false);

        defaultEraserWidth = 15;
        autoThreshold = 25;

        if (savedInstanceState != null) {
            selectedEraserButtonId = savedInstanceState.getInt(selectedEraserKey);
            selectedExtractorButtonId = savedInstanceState.getInt(selectedExtractorKey);
        } else {
            selectedEraserButtonId = manualButton.getId();
            selectedExtractorButtonId = extractorKeepButton.getId();
        }

		// Size and offset controls stay disabled until a tool is selected.
		setExtractorControlsEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before the activity itself.
		mAdBannerView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;

		switch (keyCode) {

		// BACK
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and always routed through the confirmation dialog instead of
			// closing the screen.
			confirmStopEditing();
			ret = true;
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;

		}

		return ret;
	}

	@Override
	protected void onPause() {

		OtherUtil.activityPause(this);
		mAdBannerView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

    	try {
	        // Runs after onCreate set the defaults, so saved values replace them; any exception
	        // here leaves the defaults in place.
	        defaultEraserWidth = savedInstanceState.getDouble(eraserWidthKey);
	        autoThreshold = savedInstanceState.getDouble(autoThresholdKey);
    	} catch (Exception e) {
    	}
	}

	@Override
	protected void onResume() {

		OtherUtil.activityResume(this);
		mAdBannerView.onResume();
		super.onResume();

		// Only the first resume of this instance starts the load task.
		if (initialized == false) {
			initialized = true;
			new InitialLoadTask(this).execute();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		outState.putStringArrayList(undoEraserKey, undoList);
		outState.putStringArrayList(redoEraserKey, redoList);
		outState.putStringArrayList(undoExtractorKey, extractorUndoList);
		outState.putStringArrayList(redoExtractorKey, extractorRedoList);
		outState.putDouble(eraserWidthKey, defaultEraserWidth);
		outState.putDouble(autoThresholdKey, autoThreshold);
		outState.putBoolean("KEY_OF_IS_BRIGHT", brightBackground);
		
		// Derived from which button is selected rather than from the fields. Manual is the
		// fallback when no other main tool is selected, and keep is the extractor fallback.
		int eraserSelectedId = manualButton.getId();
		if (extractorButton.isSelected()) {
			eraserSelectedId = extractorButton.getId();
		} else if (autoButton.isSelected()) {
			eraserSelectedId = autoButton.getId();
		} else if (repairButton.isSelected()) {
			eraserSelectedId = repairButton.getId();
		} else if (zoomButton.isSelected()) {
			eraserSelectedId = zoomButton.getId();
		}
		outState.putInt(selectedEraserKey, eraserSelectedId);
		
		int extractorSelectedId = extractorKeepButton.getId();
		if (extractorRemoveButton.isSelected()) {
			extractorSelectedId = extractorRemoveButton.getId();
		} else if (extractorUnselectButton.isSelected()) {
			extractorSelectedId = extractorUnselectButton.getId();
		} else if (extractorZoomButton.isSelected()) {
			extractorSelectedId = extractorZoomButton.getId();
		}
		outState.putInt(selectedExtractorKey, extractorSelectedId);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
	
		super.onStart();
	}

	/**
	 * MOVE events since the last ACTION_DOWN; it tells a real stroke from the start of a pinch.
	 */
	int touchMoveCount = 0;

	/**
	 * Set when a second finger arrives and cleared only at ACTION_UP; while set, no drawing
	 * happens.
	 */
	boolean multiTouchActive = false;

	/**
	 * Routes image touches by the selected tool. A second finger arriving after fewer than 5 moves
	 * is treated as a pinch start, and the partial stroke is undone with a restore. After 5 or
	 * more moves the stroke so far is saved. Every later event goes to handleZoomTouch or is
	 * swallowed until all fingers lift.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean ret = false;

		switch (v.getId()) {

		case R.id.eraserImageView:

	    	autoResetFlag = false;

			if (!zoomButton.isSelected() && !extractorZoomButton.isSelected()) {

				// Double fingers scroll
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchMoveCount = 0;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					touchMoveCount++;
				}

				// Check multi-finger action.
				if (event.getPointerCount() > 1) {

					if (!multiTouchActive) {
						multiTouchActive = true;

						// If move is too small, it's going to multi-finger move from single finger move
						if (touchMoveCount < 5) {
							if (extractorButton.isSelected()) {
								restoreExtractorState();
							} else if (manualButton.isSelected()) {
								restoreEraserState();
							} else if (repairButton.isSelected()) {
								restoreEraserState();
							}
						} else {
							if (extractorButton.isSelected()) {
								saveExtractorState();
							} else if (manualButton.isSelected()) {
								saveEraserState();
							} else if (repairButton.isSelected()) {
								saveEraserState();
							}
						}
					}

					ret = imageView.handleZoomTouch(event);
					break;
				} else {
					if (multiTouchActive) {

						// On releasing all fingers, disable double fingers flag
						if (event.getAction() == MotionEvent.ACTION_UP) {
							multiTouchActive = false;
							ret = imageView.handleZoomTouch(event);
						} else {
							// Disable any action
							ret = true;
						}

						break;
					}
				}
			}
			
			// Extractor
			if (extractorButton.isSelected() && extractorZoomButton.isSelected() == false) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					brushWidth = imageView.getCursorRadiusOnImage() * 2;
					extractorPaint.setStrokeWidth((float) brushWidth);
					double x = event.getX();
					double y = event.getY();
					imageView.moveCursor(x, y);
					// Raw touch coordinates are turned into image coordinates through the view's
					// cursor, which applies the cursor offset, before drawing.
					x = imageView.getCursorPointXOnImage();
					y = imageView.getCursorPointYOnImage();
					lastCursorX = x;
					lastCursorY = y;
					extractorCanvas.drawCircle((float) x, (float) y, (float) brushWidth / 2, extractorPaint);
					imageView.invalidate();
					ret = true;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					double x = event.getX();
					double y = event.getY();
					imageView.moveCursor(x, y);
					x = imageView.getCursorPointXOnImage();
					y = imageView.getCursorPointYOnImage();
					extractorCanvas.drawLine((float) lastCursorX, (float) lastCursorY, (float) x, (float) y, extractorPaint);
					imageView.invalidate();
					lastCursorX = x;
					lastCursorY = y;
					ret = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					
					// Save current state.
					saveExtractorState();
					refreshExtractorHistory();
					ret = true;
				}
				
			} else {
				
				// Main
				if (autoButton.isSelected()) { // Flood fill

					// Auto mode only moves the cursor while the finger is down; the fill runs
					// once, at the position where the finger lifts.
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_MOVE) {

						double x = event.getX();
						double y = event.getY();
						imageView.moveCursor(x, y);
						imageView.invalidate();
						ret = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						
						// Flood fill
						double x = event.getX();
						double y = event.getY();
						imageView.moveCursor(x, y);
						imageView.invalidate();
						floodFillAtCursor();
						
						ret = true;
					}

				} else if (manualButton.isSelected()) { // Eraser

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						brushWidth = imageView.getCursorRadiusOnImage() * 2;
						// clearPaint uses CLEAR, so the stroke makes bitmap pixels transparent.
						clearPaint.setStrokeWidth((float) brushWidth);
						double x = event.getX();
						double y = event.getY();
						imageView.moveCursor(x, y);
						x = imageView.getCursorPointXOnImage();
						y = imageView.getCursorPointYOnImage();
						lastCursorX = x;
						lastCursorY = y;
						bitmapCanvas.drawCircle((float) x, (float) y, (float) brushWidth / 2, clearPaint);
						imageView.invalidate();
						ret = true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						double x = event.getX();
						double y = event.getY();
						imageView.moveCursor(x, y);
						x = imageView.getCursorPointXOnImage();
						y = imageView.getCursorPointYOnImage();
						bitmapCanvas.drawLine((float) lastCursorX, (float) lastCursorY, (float) x, (float) y, clearPaint);
						imageView.invalidate();
						lastCursorX = x;
						lastCursorY = y;
						ret = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// Each lifted finger saves one undo step for the whole stroke.
						saveEraserState();
						ret = true;
					}

				} else if (repairButton.isSelected()) {

					// Repair copies original pixels back under the stroke. On DOWN, lastCursor
					// equals the point, so the clip rect is just the circle's bounds.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						brushWidth = imageView.getCursorRadiusOnImage() * 2;
						outlinePaint.setStrokeWidth((float) brushWidth);
						double x = event.getX();
						double y = event.getY();
						imageView.moveCursor(x, y);
						x = imageView.getCursorPointXOnImage();
						y = imageView.getCursorPointYOnImage();
						lastCursorX = x;
						lastCursorY = y;
						// Calculate drawing rect.
						clipRect.set(
								(int) Math.max(0, Math.min(x, lastCursorX) - brushWidth / 2),
								(int) Math.max(0, Math.min(y, lastCursorY) - brushWidth / 2),
								(int) Math.min(imageRight, Math.max(x, lastCursorX) + brushWidth / 2),
								(int) Math.min(imageBottom, Math.max(y, lastCursorY) + brushWidth / 2));
						// Distort color in outline area.
						snapshotCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
						// Through the alpha-only filter this turns every visible pixel of the
						// current image into opaque white. The stroke adds more white, and SRC_IN
						// with originalBitmap then keeps original colours only where the snapshot
						// is non-transparent.
						snapshotCanvas.drawBitmap(bitmap, clipRect, clipRect, colorFilterPaint);
						// Draw circle.
						snapshotCanvas.drawCircle((float) x, (float) y, (float) brushWidth / 2, outlinePaint);
						// Cut off drawn circle.
						snapshotCanvas.drawBitmap(originalBitmap, clipRect, clipRect, srcInPaint);
						// Output snapshot to bitmap.
						bitmapCanvas.drawBitmap(snapshotBitmap, clipRect, clipRect, srcPaint);
						imageView.invalidate();
						ret = true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						double x = event.getX();
						double y = event.getY();
						imageView.moveCursor(x, y);
						x = imageView.getCursorPointXOnImage();
						y = imageView.getCursorPointYOnImage();
						// Calculate drawing rect.
						clipRect.set(
								(int) Math.max(0, Math.min(x, lastCursorX) - brushWidth / 2),
								(int) Math.max(0, Math.min(y, lastCursorY) - brushWidth / 2),
								(int) Math.min(imageRight, Math.max(x, lastCursorX) + brushWidth / 2),
								(int) Math.min(imageBottom, Math.max(y, lastCursorY) + brushWidth / 2));
						// Distort color in outline area.
						snapshotCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
						snapshotCanvas.drawBitmap(bitmap, clipRect, clipRect, colorFilterPaint);
						// Draw line.
						snapshotCanvas.drawLine((float) lastCursorX, (float) lastCursorY, (float) x, (float) y, outlinePaint);
						// Cut off drawn line.
						snapshotCanvas.drawBitmap(originalBitmap, clipRect, clipRect, srcInPaint);
						// Output snapshot to bitmap.
						bitmapCanvas.drawBitmap(snapshotBitmap, clipRect, clipRect, srcPaint);
						imageView.invalidate();
						lastCursorX = x;
						lastCursorY = y;
						ret = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						saveEraserState();
						ret = true;
					}

				} else if (zoomButton.isSelected() || extractorZoomButton.isSelected()) { // ZoomMode
					ret = imageView.handleZoomTouch(event);
				}
			}
			break;
		default:
			break;

		}

		// Returning true for handled events keeps the view receiving the rest of the gesture.
		return ret;
	}
}
