package com.pelvano.easydian.views.text;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose background is a solid fill that can be changed in code.
 */
public class SuperTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setShape(GradientDrawable.RECTANGLE);
    }

    /**
     * Fills the background with color (an ARGB value, not a resource id).
     */
    public void setSolid(int color) {
        background.setColor(color);
        setBackground(background);
        invalidate();
    }
}
