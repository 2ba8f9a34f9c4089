package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// SKELETON: compile-only, replaced by the real view.
public class EraserImageView extends View {

    public EraserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setBitmap(Bitmap bitmap) {
    }

    void setOriginalBitmap(Bitmap bitmap) {
    }

    void setExtractorMaskBitmap(Bitmap bitmap) {
    }

    void setOriginalVisible(boolean visible) {
    }

    void setMode(int mode) {
    }

    void setCursorOffsetDip(double dip) {
    }

    void setBrushWidthDip(double dip) {
    }

    void moveCursor(double x, double y) {
    }

    double getCursorPointXOnImage() {
        return 0;
    }

    double getCursourPointYOnImage() {
        return 0;
    }

    double getCursorRadiusOnImage() {
        return 0;
    }

    Rect getVisibleRectOnImage() {
        return null;
    }

    boolean handleZoomTouch(MotionEvent event) {
        return true;
    }
}
