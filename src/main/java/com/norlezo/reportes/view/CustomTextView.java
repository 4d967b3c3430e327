/*
 * Enlarges text by about eight percent on screens whose diagonal exceeds nine inches. This happens
 * at most once per view, inside setText, which each constructor calls with the current text.
 */
package com.norlezo.reportes.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlezo.reportes.helper.ResourcesHelper;

public class CustomTextView extends AppCompatTextView {
    public boolean doubleDot;
    private boolean textSizeWasAdapted;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        setText(this.getText());
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        setText(this.getText());
    }

    public CustomTextView(Context context) {
        super(context);
        doubleDot = false;
        setText(this.getText());
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        doubleDot = false;
    }

    /**
     * Returns the diagonal in inches from the system display metrics: 1200x1920 pixels at 240 dpi
     * on both axes is 5 by 8 inches, giving about 9.43.
     */
    public double getScreenSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double wi = (double) width / dm.xdpi;
        double hi = (double) height / dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        return Math.sqrt(x + y);
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // The flag stops repeated setText calls from compounding the growth. At a 40-pixel size
        // the increment 3.2 rounds to 3, so 43 goes to pxToDp, and its result becomes the size in
        // setTextSize's default scaled-pixel unit.
        if (getScreenSize() > 9.0 && !textSizeWasAdapted) {
            float xx = getTextSize() * 0.08f;
            xx = Math.round(getTextSize()) + Math.round(xx);

            setTextSize(ResourcesHelper.pxToDp((int) xx));

            textSizeWasAdapted = true;
        }

        super.setText(charSequence, bufferType);
    }
}
