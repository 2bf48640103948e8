// Stand-in for flexbox's FlexboxLayoutManager: only the AndroidX build is served, which cannot lay
// out a support RecyclerView; a small layout manager placing items in rows that wrap.
package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays every item left to right and starts a new row when the next one does not fit the width.
 * With AlignItems.STRETCH each item takes its row's height. The rows scroll vertically.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager() {
    }

    /**
     * The direction is stored but never read: items are always laid out left to right in wrapping
     * rows, unlike flexbox, which also lays out reversed rows and columns.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int x = left;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        // Every item is bound and laid out, including those far off screen, and scrolling only
        // shifts them, unlike flexbox, which lays out and recycles just the views near the visible
        // area.
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            boolean wraps = flexWrap == FlexWrap.WRAP && right > left;
            if (wraps && !row.isEmpty() && x + width > right) {
                layoutRow(row, left, top, rowHeight);
                row.clear();
                top += rowHeight;
                x = left;
                rowHeight = 0;
            }
            row.add(child);
            x += width;
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        if (!row.isEmpty()) {
            layoutRow(row, left, top, rowHeight);
            top += rowHeight;
        }
        contentHeight = top + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int wanted = Math.min(scrollOffset, maxScroll);
        scrollOffset = 0;
        if (wanted > 0 && getHeight() > 0) {
            offsetChildrenVertical(-wanted);
            scrollOffset = wanted;
        }
    }

    private void layoutRow(List<View> row, int left, int top, int rowHeight) {
        int x = left;
        for (View child : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int height = outerHeight(child);
            // Only STRETCH changes the layout; any other value leaves each item at the top of its
            // row, unlike flexbox, which also aligns items to the end, centre or baseline.
            if (alignItems == AlignItems.STRETCH && height < rowHeight) {
                int insets = getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
                int inner = rowHeight - lp.topMargin - lp.bottomMargin - insets;
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, inner), View.MeasureSpec.EXACTLY));
                height = outerHeight(child);
            }
            int width = outerWidth(child);
            layoutDecoratedWithMargins(child, x, top, x + width, top + height);
            x += width;
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxScroll, scrollOffset + dy));
        int delta = target - scrollOffset;
        offsetChildrenVertical(-delta);
        scrollOffset = target;
        return delta;
    }
}
