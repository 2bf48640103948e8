/*
 * Shows a score from 0 to 5 as five ImageViews in a horizontal row, each holding its own star
 * drawable. Each star draws a grey star shape and paints over its left part in gold, in proportion
 * to its share of the score. A layout with an exact height resizes the stars before measuring.
 * When the bar is clickable, each star gets a click listener that sets a whole-number score and
 * reports it to the listener.
 */
package com.pelvano.easydian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a score from 0 to 5; part stars are drawn part filled, so 3.5 shows
 * three full stars and a half. When clickable, a tap on a star sets the score to that star's
 * number and tells the listener.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int STAR_SIZE_DP = 14;
    private static final int STAR_GAP_DP = 3;
    private static final int FILL_COLOR = 0xFFFFB400;
    /**
     * Both colours are opaque ARGB values.
     */
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private float starCount = 0;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to pixels, rounded to nearest: at density 3 a star is 14 * 3 + 0.5 = 42.5, so 42 px,
        // and the gap is 9.5, so 9 px.
        int size = (int) (STAR_SIZE_DP * density + 0.5f);
        int gap = (int) (STAR_GAP_DP * density + 0.5f);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each star gets its own drawable so each keeps its own fill.
            star.setImageDrawable(new StarDrawable(size));
            LayoutParams params = new LayoutParams(size, size);
            // Only the gaps between stars get a margin, so the row is 5 stars and 4 gaps wide.
            if (i < STAR_COUNT - 1) {
                params.rightMargin = gap;
            }
            addView(star, params);
            stars[i] = star;
        }
        // Starts with all five stars empty.
        setStar(0);
    }

    /**
     * With an exact height (a size in the layout, not wrap_content), the stars are drawn that
     * high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout params are changed before super.onMeasure so that LinearLayout measures the
        // stars at the new size; for example an exact height of 30 px with 2 px padding top and
        // bottom gives 26 px stars.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            if (size > 0) {
                for (ImageView star : stars) {
                    LayoutParams params = (LayoutParams) star.getLayoutParams();
                    params.width = size;
                    params.height = size;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows starCount stars, kept between 0 and 5.
     */
    public void setStar(float starCount) {
        if (starCount < 0) {
            starCount = 0;
        } else if (starCount > STAR_COUNT) {
            starCount = STAR_COUNT;
        }
        this.starCount = starCount;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Each star takes its share of the score, clamped to 0..1; for 3.5, stars 0 to 2 get
            // 1, star 3 gets 0.5 and star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, starCount - i));
            ((StarDrawable) stars[i].getDrawable()).setFill(fill);
            stars[i].invalidate();
        }
    }

    public float getStar() {
        return starCount;
    }

    /**
     * Turns tapping on the stars on or off.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // A clickable attribute in the layout is applied by View before the stars exist.
        if (stars == null) {
            return;
        }
        for (int i = 0; i < STAR_COUNT; i++) {
            // The captured number is the star's 1-based position, so a tap on the third star sets
            // and reports 3.
            final int number = i + 1;
            if (clickable) {
                stars[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStar(number);
                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(number);
                        }
                    }
                });
            } else {
                stars[i].setOnClickListener(null);
                // setOnClickListener makes a view clickable even when it is given null, so
                // clickability is switched off explicitly here.
                stars[i].setClickable(false);
            }
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Hears a score picked by tapping.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    /**
     * A five-pointed star, filled from the left by the given fraction.
     */
    private static class StarDrawable extends Drawable {
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float fill;

        StarDrawable(int size) {
            this.size = size;
            paint.setStyle(Paint.Style.FILL);
        }

        void setFill(float fill) {
            this.fill = fill;
            // invalidateSelf asks the host ImageView, through the drawable callback, to redraw.
            invalidateSelf();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            path.reset();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float outer = Math.min(bounds.width(), bounds.height()) / 2f;
            // Inner corners lie at 0.4 of the outer radius, which sets how deep the points are
            // cut.
            float inner = outer * 0.4f;
            // Ten corners, starting at the top point and going clockwise.
            for (int i = 0; i < 10; i++) {
                // Corners are 36 degrees apart, shifted back by 90 degrees so that i = 0 lies
                // straight above the centre at (cx, cy - outer).
                double angle = Math.PI / 5 * i - Math.PI / 2;
                // Even corners are the five points; odd corners are the notches between them.
                float r = i % 2 == 0 ? outer : inner;
                float x = (float) (cx + r * Math.cos(angle));
                float y = (float) (cy + r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The whole star is drawn grey first, then the gold copy is clipped to the left fill
            // fraction of the bounds; for example a fill of 0.5 on 42 px bounds keeps the left 21
            // px gold.
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(path, paint);
            if (fill > 0) {
                // save and restore keep the clip from staying on the canvas after this draw.
                canvas.save();
                canvas.clipRect(bounds.left, bounds.top, bounds.left + bounds.width() * fill, bounds.bottom);
                paint.setColor(FILL_COLOR);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size matches the star's layout size, so FIT_CENTER draws it unscaled
            // until onMeasure resizes the view.
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the area around the star shape stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
