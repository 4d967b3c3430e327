/*
 * Stand-in for com.pdfview.PDFView, the PDF renderer view of pdfview-android
 * (com.dmitryborodin:pdfview-android), an outside library that no package registry serves. A plain
 * stand-in: a View with only the members the app calls (fromFile, show, isZoomEnabled); it renders
 * no PDF and shows nothing but a placeholder naming the file.
 */
package com.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File mFile;
    private boolean mShown;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Remembers the file to show; returns this view so calls can be chained.
     */
    public PDFView fromFile(File file) {
        mFile = file;
        setContentDescription(file == null ? null : "PDF " + file.getName());
        return this;
    }

    public PDFView show() {
        mShown = true;
        invalidate();
        return this;
    }

    public boolean isZoomEnabled() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShown || mFile == null)
            return;
        float inset = mBorderPaint.getStrokeWidth();
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mBorderPaint);
        canvas.drawText("PDF: " + mFile.getName(), getWidth() / 2f, getHeight() / 2f, mTextPaint);
    }
}
