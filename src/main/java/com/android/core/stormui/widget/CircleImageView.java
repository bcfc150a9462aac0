/*
 * Clips the normal ImageView drawing to a circle centred in the view.
 */
package com.android.core.stormui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle its bounds hold (the round ad icon, iconType "2").
 */
public class CircleImageView extends ImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused between draws and addCircle appends to it, so it must be emptied
        // first.
        circle.reset();
        // A 200 by 100 view gets radius 50 centred at (100, 50), so both ends of the longer side
        // are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
