package com.pelvano.easydian.views.outsale;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.adapter.CarAdapter;
import com.pelvano.easydian.entry.CartUser;

/**
 * The cart bar under a shop's menu: a cart button with the item count as a badge, the total, and
 * a line with the delivery fee, the box fee and how much is missing to the minimum order. A tap on
 * the bar opens or closes the cart sheet; the shade behind an open sheet closes it when tapped.
 */
public class ShopCarView extends LinearLayout {
    private static final int RED = 0xFFFF4B4B;
    private static final int GREY = 0xFF999999;

    private final TextView carButton;
    private final TextView badgeView;
    private final TextView amountView;
    private final TextView infoView;

    private BottomSheetBehavior behavior;
    private View blackView;
    private CarAdapter carAdapter;

    private float nowPrice = 0;
    private float maxPrice = 0;
    private int badgeCount = 0;
    private String distribution = "";
    private String foodBox = "";

    public ShopCarView(Context context) {
        this(context, null);
    }

    public ShopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(12), 0, dp(8), 0);

        FrameLayout carFrame = new FrameLayout(context);
        int carSize = dp(40);
        carButton = new TextView(context);
        carButton.setText("购物车");
        carButton.setGravity(Gravity.CENTER);
        carButton.setTextColor(Color.WHITE);
        carButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        FrameLayout.LayoutParams carParams = new FrameLayout.LayoutParams(carSize, carSize, Gravity.BOTTOM | Gravity.LEFT);
        carFrame.addView(carButton, carParams);

        badgeView = new TextView(context);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setMinWidth(dp(16));
        badgeView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(RED);
        badgeBg.setCornerRadius(dp(8));
        badgeView.setBackground(badgeBg);
        carFrame.addView(badgeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.RIGHT));
        LayoutParams frameParams = new LayoutParams(carSize + dp(8), carSize + dp(6));
        addView(carFrame, frameParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(10), 0, 0, 0);
        amountView = new TextView(context);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        amountView.setSingleLine(true);
        texts.addView(amountView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        infoView = new TextView(context);
        infoView.setTextColor(GREY);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        infoView.setSingleLine(true);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        refresh();
    }

    /**
     * Ties the bar to the cart sheet, the shade shown behind it and the sheet's adapter. The shade
     * follows the sheet and closes it when tapped.
     */
    public void setBehavior(BottomSheetBehavior behavior, final View blackView, CarAdapter carAdapter) {
        this.behavior = behavior;
        this.blackView = blackView;
        this.carAdapter = carAdapter;
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    blackView.setVisibility(GONE);
                } else {
                    blackView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView.setVisibility(slideOffset > 0 ? VISIBLE : GONE);
                blackView.setAlpha(Math.max(0f, Math.min(1f, slideOffset)));
            }
        });
        blackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Opens the cart sheet when it is closed and the cart has something in it; closes it when
     * open.
     */
    public void click() {
        if (behavior == null) {
            return;
        }
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            close();
        } else if (!isCartEmpty()) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            if (blackView != null) {
                blackView.setAlpha(1f);
                blackView.setVisibility(VISIBLE);
            }
        }
    }

    private void close() {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (blackView != null) {
            blackView.setVisibility(GONE);
        }
    }

    private boolean isCartEmpty() {
        if (badgeCount > 0) {
            return false;
        }
        if (carAdapter != null) {
            for (CartUser user : carAdapter.getData()) {
                if (user.getDetail() != null && !user.getDetail().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows count on the badge; 0 hides the badge and closes the sheet.
     */
    public void showBadge(int count) {
        badgeCount = count;
        if (count <= 0 && behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            close();
        }
        refresh();
    }

    /** The cart total. */
    public void updateAmount(float amount) {
        nowPrice = amount;
        refresh();
    }

    /** The cart total last shown. */
    public float getNowPrice() {
        return nowPrice;
    }

    /** The minimum order total; 0 means none. */
    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
        refresh();
    }

    /** The delivery fee text, e.g. "另需配送费¥3.0元"; empty for none. */
    public void setDistribution(String distribution) {
        this.distribution = distribution == null ? "" : distribution;
        refresh();
    }

    /** The box fee text that follows the delivery fee, e.g. ",餐盒费3.0元"; empty for none. */
    public void setFoodBox(String foodBox) {
        this.foodBox = foodBox == null ? "" : foodBox;
        refresh();
    }

    /**
     * Loads the cart again from the back end.
     */
    public void updateCar() {
        if (ShopGoodsActivity.shopManager != null) {
            ShopGoodsActivity.shopManager.CartDetailApi(false);
        }
    }

    private void refresh() {
        boolean empty = badgeCount <= 0 && nowPrice <= 0;
        GradientDrawable carBg = new GradientDrawable();
        carBg.setShape(GradientDrawable.OVAL);
        carBg.setColor(empty ? 0xFF444444 : RED);
        carButton.setBackground(carBg);
        badgeView.setVisibility(badgeCount > 0 ? VISIBLE : GONE);
        badgeView.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));

        if (empty) {
            amountView.setText("未选购商品");
            amountView.setTextColor(GREY);
        } else {
            amountView.setText(String.format("¥%.1f", nowPrice));
            amountView.setTextColor(Color.WHITE);
        }

        StringBuilder info = new StringBuilder(distribution);
        info.append(foodBox);
        if (maxPrice > 0) {
            if (info.length() > 0) {
                info.append("  ");
            }
            if (nowPrice <= 0) {
                info.append(String.format("¥%.1f起送", maxPrice));
            } else if (nowPrice < maxPrice) {
                info.append(String.format("还差¥%.1f起送", maxPrice - nowPrice));
            }
        }
        String text = info.toString().trim();
        // The box fee text starts with a comma; without a delivery fee in front it would lead.
        if (text.startsWith(",")) {
            text = text.substring(1);
        }
        infoView.setText(text);
        infoView.setVisibility(text.isEmpty() ? GONE : VISIBLE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
