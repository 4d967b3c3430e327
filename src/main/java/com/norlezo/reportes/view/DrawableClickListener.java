/*
 * Callback for taps on one of a view's four compound drawables, identified by side.
 */
package com.norlezo.reportes.view;

public interface DrawableClickListener {
    enum DrawablePosition {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }
    void onClick(DrawablePosition target);
}
