/*
 * Provides an auto-complete field that reports taps on its compound drawables to a
 * DrawableClickListener and sizes its suggestion list from the screen metrics.
 * setCompoundDrawables remembers each non-null drawable. onTouchEvent tests each ACTION_DOWN point
 * against their bounds in bottom, top, left, right order and names the matching side to the
 * listener. The list is shifted down by the view's height whenever its size changes or it is
 * shown.
 */
package com.norlezo.reportes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.norlezo.reportes.activities.ComprasClienteActivity;
import com.norlezo.reportes.activities.VentasProductoActivity;
import com.norlezo.reportes.helper.ResourcesHelper;

public class CustomEditText extends AppCompatAutoCompleteTextView implements TextView.OnEditorActionListener {

    private Drawable drawableRight;
    private Drawable drawableLeft;
    private Drawable drawableBottom;
    private Drawable drawableTop;

    int actionX, actionY;

    private DrawableClickListener clickListener;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        setDropDownVerticalOffset(h);
    }

    public void showDropDown() {
        super.showDropDown();
        setDropDownVerticalOffset(getHeight());
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setImeOptions(EditorInfo.IME_ACTION_DONE);

        // In landscape the list is half the screen wide and the full screen tall. For example, a
        // 2400x1080 screen gives a 1200-by-1080 list and a drawableSize of 68, and the later
        // offset call, getWidth() plus 340, is the value kept.
        if (ResourcesHelper.isLandscape(context)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            int drawableSize = metrics.widthPixels / 35;
            setDropDownHorizontalOffset(drawableSize * -1);
            setDropDownHorizontalOffset(getWidth() + (5 * drawableSize));

            setDropDownHeight(height);
            setDropDownWidth(width / 2);
        } else if (context instanceof VentasProductoActivity || context instanceof ComprasClienteActivity) { //portrait
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;

            setDropDownWidth(width);
        }
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null arguments do not clear remembered drawables; only non-null ones replace them.
     */
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            drawableLeft = left;
        }
        if (right != null) {
            drawableRight = right;
        }
        if (top != null) {
            drawableTop = top;
        }
        if (bottom != null) {
            drawableBottom = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            actionX = (int) event.getX();
            actionY = (int) event.getY();
            // Bottom and top hits notify the listener but still pass the touch on to the
            // superclass.
            if (drawableBottom != null && drawableBottom.getBounds().contains(actionX, actionY)) {
                if (clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                }
                return super.onTouchEvent(event);
            }
            if (drawableTop != null && drawableTop.getBounds().contains(actionX, actionY)) {
                if (clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                }
                return super.onTouchEvent(event);
            }
            if (drawableLeft != null) {
                Rect bounds = drawableLeft.getBounds();

                // A missed left tap is retried once, shifted up-left by 13 dp converted to pixels
                // (26 at density 2.0). Any axis that would fall to zero or below keeps its
                // original value. If the shifted x is below the shifted y, only x moves: a tap at
                // (40,50) is retried at (14,50).
                int res = 13;
                int heightR = (int) (res * getResources().getDisplayMetrics().density + 0.5);
                int xx = actionX;
                int yy = actionY;

                if (!bounds.contains(actionX, actionY)) {

                    int x = actionX - heightR;
                    int y = actionY - heightR;

                    if (x <= 0) {
                        x = actionX;
                    }
                    if (y <= 0) {
                        y = actionY;
                    }
                    if (x < y) {
                        xx = x;
                    } else {
                        xx = x;
                        yy = y;
                    }
                }
                // A left or right hit with a listener set cancels the event and returns false, so
                // the view does not consume the gesture; without a listener the touch carries on
                // to the superclass.
                if (bounds.contains(xx, yy)) {
                    if (clickListener != null) {
                        clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                }
            }
            if (drawableRight != null) {
                Rect bounds = drawableRight.getBounds();

                // The right test point is the view width minus x+13, with y raised 13 raw pixels
                // unless that reaches zero. On a 500-wide view, a tap at (460,40) is tested at
                // (27,27).
                int x = actionX + 13;
                int y = actionY - 13;

                int width = getWidth() - x;
                if (width <= 0)
                    width += 13;

                if (y <= 0)
                    y = actionY;

                if (bounds.contains(width, y)) {
                    if (clickListener != null) {
                        clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                } else {
                    // A right miss goes to the superclass at once.
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done hides the keyboard through the context, which this cast requires to be an
            // Activity; other actions return false and are left to default handling.
            ResourcesHelper.hideKeyboard((Activity) getContext());
            return true;
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        super.finalize();
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }
}
