package com.pelvano.easydian.views.outsale;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.easydian.entry.CartDetail;
import com.pelvano.easydian.entry.Food;

/**
 * Minus, count and plus for one menu food or one cart line. A tap changes the count on the food
 * (or the cart line) first and then tells the listener, which reads the new count from it. Minus
 * and the count are hidden while the count is 0.
 */
public class AddWidget extends LinearLayout {
    private static final int RED = 0xFFFF4B4B;
    private static final int GREY = 0xFF999999;

    private final TextView minusView;
    private final TextView countView;
    private final TextView plusView;
    private OnAddClick onAddClick;
    private Food food;
    private CartDetail cartDetail;
    private int count;

    public AddWidget(Context context) {
        this(context, null);
    }

    public AddWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(22);

        minusView = makeButton(context, "−", size);
        GradientDrawable subBg = new GradientDrawable();
        subBg.setShape(GradientDrawable.OVAL);
        subBg.setColor(Color.WHITE);
        subBg.setStroke(dp(1), GREY);
        minusView.setBackground(subBg);
        minusView.setTextColor(GREY);
        addView(minusView, new LayoutParams(size, size));

        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setMinWidth(dp(28));
        countView.setTextColor(0xFF333333);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        plusView = makeButton(context, "+", size);
        GradientDrawable addBg = new GradientDrawable();
        addBg.setShape(GradientDrawable.OVAL);
        addBg.setColor(RED);
        plusView.setBackground(addBg);
        plusView.setTextColor(Color.WHITE);
        addView(plusView, new LayoutParams(size, size));

        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCountOnData(count + 1);
                if (onAddClick != null) {
                    onAddClick.onAddClick(v, food, cartDetail);
                }
            }
        });
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count <= 0) {
                    return;
                }
                setCountOnData(count - 1);
                if (onAddClick != null) {
                    onAddClick.onSubClick(food, cartDetail);
                }
            }
        });
        showCount();
    }

    /**
     * Binds the widget to food (a menu row) or to cartDetail (a cart line); the other is null. The
     * count shown is the food's count or the line's buy count.
     */
    public void setData(OnAddClick onAddClick, Food food, CartDetail cartDetail) {
        this.onAddClick = onAddClick;
        this.food = food;
        this.cartDetail = cartDetail;
        if (food != null) {
            count = food.getCount();
        } else if (cartDetail != null) {
            count = cartDetail.getBuyCount();
        } else {
            count = 0;
        }
        showCount();
    }

    private void setCountOnData(int newCount) {
        count = newCount;
        if (food != null) {
            food.setCount(newCount);
        }
        if (cartDetail != null) {
            cartDetail.setBuyCount(newCount);
        }
        showCount();
    }

    private void showCount() {
        int visibility = count > 0 ? VISIBLE : INVISIBLE;
        minusView.setVisibility(visibility);
        countView.setVisibility(visibility);
        countView.setText(String.valueOf(count));
    }

    private TextView makeButton(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setMinimumWidth(size);
        view.setMinimumHeight(size);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Hears plus and minus taps; the count on food or cartDetail (whichever is not null) is
     * already the new one.
     */
    public interface OnAddClick {
        /** Plus was tapped; view is the plus button. */
        void onAddClick(View view, Food food, CartDetail cartDetail);

        /** Minus was tapped; a count of 0 means the line goes. */
        void onSubClick(Food food, CartDetail cartDetail);
    }
}
