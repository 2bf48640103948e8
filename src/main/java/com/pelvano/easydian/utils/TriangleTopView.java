/*
 * Draws a speech-bubble outline: a rectangle with 4 dp rounded corners and a small notch rising
 * from its top edge near the right. onDraw builds the same path twice, stroking it in black at 1
 * dp and then filling it white on top, so only the outer half of the border line stays visible.
 * Every coordinate is a fixed dp value converted on each draw, so the shape does not follow the
 * view's measured size.
 */
package com.pelvano.easydian.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class TriangleTopView extends View{
    private static final String TAG = "TriangleTopView";

    Paint paintStroke,paintSolid;
    Path pathStroke,pathSolid;
    float dpWidth = 120;
    float dpHeight = 44;
    /**
     * X in dp where the notch starts; the notch spans 10 dp and peaks 4 dp higher at x + 5.
     */
    float triangleStartPosition = 95;
    /**
     * Also insets the left and top edges, so the top edge sits at 4 + strokeWidth dp.
     */
    float strokeWidth = 1;

    public TriangleTopView(Context context) {
        this(context,null);
    }

    public TriangleTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TriangleTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * The four-argument View constructor exists from API level 21; the shorter constructors all
     * chain here, so init runs once.
     */
    public TriangleTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){

        initPaint();

        pathStroke = new Path();
        pathSolid = new Path();

        dpWidth = dpToPx(dpWidth);
        dpHeight = dpToPx(dpHeight);
    }

    private void initPaint(){
        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setStrokeWidth(dpToPx(strokeWidth));
        paintStroke.setColor(Color.parseColor("#000000"));
        paintStroke.setStyle(Paint.Style.STROKE);

        paintSolid = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSolid.setColor(Color.parseColor("#ffffff"));
    }

    private float dpToPx(float dpValue){
        // Scales by screen density; at a density of 3, 120 dp becomes 360 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawStroke(canvas, pathStroke, paintStroke);
        drawStroke(canvas, pathSolid, paintSolid);
    }

    private void drawStroke(Canvas canvas,Path path,Paint paint){
        // Starts at the notch's left base, (95, 5). The outline then runs clockwise: notch,
        // right-top, right-bottom, left-bottom, left-top, then close. The outline of the last
        // draw is cleared first.
        path.reset();
        path.moveTo(dpToPx(triangleStartPosition), dpToPx(4 + strokeWidth));

        triangle(path);
        rightTopArc(path);
        rightBottomArc(path);
        leftBottomArc(path);
        leftTopArc(path);

        path.close();
        canvas.drawPath(path, paint);
    }

    private void leftTopArc(Path path){
        arcTo(path,0 + strokeWidth,4 + strokeWidth,180,90);
    }

    private void leftBottomArc(Path path){
        arcTo(path,0 + strokeWidth, 77, 90, 90);
    }

    private void rightBottomArc(Path path){
        arcTo(path, 112, 77,0,90);
    }

    private void rightTopArc(Path path){
        arcTo(path,112,4 + strokeWidth, -90,90);
    }

    private void triangle(Path path){
        lineTo(path, triangleStartPosition + 5,0 + strokeWidth);
        lineTo(path,triangleStartPosition + 10,4 + strokeWidth);
    }

    /**
     * Each corner is a quarter of an 8 dp box with its top-left at (x, y). Because forceMoveTo is
     * false, arcTo first draws a straight line to the arc's start, so the right-top corner joins
     * (105, 5) to (116, 5) before curving to (120, 9).
     */
    private void arcTo(Path path,float x,float y,float startAngle,float sweepAngle){
        float r = 4;
        path.arcTo(dpToPx(x), dpToPx(y), dpToPx(x + 2*r), dpToPx(y + 2*r), startAngle, sweepAngle, false);
    }

    private void lineTo(Path path,float x,float y){
        path.lineTo(dpToPx(x),dpToPx(y));
    }
}
