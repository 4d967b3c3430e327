package com.norlezo.reportes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows an icon glyph (the icon_* strings) instead of words. When the app packages
 * an icon font at assets/fonts/icons.ttf the glyphs are drawn with it; without one the text keeps
 * the default typeface, so the icon strings must then be plain Unicode symbols.
 */
public class IconTextView extends AppCompatTextView {

    private static final String ICON_FONT = "fonts/icons.ttf";

    private static Typeface mIconTypeface;
    private static boolean mIconTypefaceLeido;

    public IconTextView(Context context) {
        super(context);
        init(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Typeface typeface = getIconTypeface(context);
        if (typeface != null)
            setTypeface(typeface);
    }

    /**
     * Read once per process; a missing font is remembered too, so it is not looked up again.
     */
    private static synchronized Typeface getIconTypeface(Context context) {
        if (!mIconTypefaceLeido) {
            mIconTypefaceLeido = true;
            try {
                String[] fonts = context.getAssets().list("fonts");
                if (fonts != null && java.util.Arrays.asList(fonts).contains("icons.ttf"))
                    mIconTypeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
            } catch (Exception e) {
                Log.e("IconTextView", "No se pudo leer " + ICON_FONT, e);
            }
        }
        return mIconTypeface;
    }
}
