/*
 * Connects ShopGoodsActivity to its layout. bind looks up each view by id inside source, stores it
 * in the matching field of target, and attaches click handlers for the shop name and share views.
 * unbind clears those fields again. bind must run before any of the fields are read.
 */
package com.pelvano.easydian.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class ShopGoodsActivity$$ViewBinder<T extends ShopGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with its description text if the id is not in source, so binding
   * stops at the first missing id. castView converts the found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.child_view, "field 'childView'");
    target.childView = finder.castView(view, R.id.child_view, "field 'childView'");
    view = finder.findRequiredView(source, R.id.car_recyclerview, "field 'carRecView'");
    target.carRecView = finder.castView(view, R.id.car_recyclerview, "field 'carRecView'");
    view = finder.findRequiredView(source, R.id.car_container, "field 'carContainer'");
    target.carContainer = finder.castView(view, R.id.car_container, "field 'carContainer'");
    // blackView is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.black_view, "field 'blackView'");
    target.blackView = view;
    view = finder.findRequiredView(source, R.id.shop_bg, "field 'shopBg'");
    target.shopBg = finder.castView(view, R.id.shop_bg, "field 'shopBg'");
    view = finder.findRequiredView(source, R.id.shop_src, "field 'shopSrc'");
    target.shopSrc = finder.castView(view, R.id.shop_src, "field 'shopSrc'");
    view = finder.findRequiredView(source, R.id.shop_logo, "field 'shopLogo'");
    target.shopLogo = finder.castView(view, R.id.shop_logo, "field 'shopLogo'");
    // shop_name is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName' and method 'onViewClicked'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeat taps, then reach
    // onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_info, "field 'shopInfoText'");
    target.shopInfoText = finder.castView(view, R.id.shop_info, "field 'shopInfoText'");
    view = finder.findRequiredView(source, R.id.shop_notice, "field 'shopNotice'");
    target.shopNotice = finder.castView(view, R.id.shop_notice, "field 'shopNotice'");
    // tvShare has no field, only the shared click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tvShare, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls all eleven bound fields so target no longer holds the views; the click listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.childView = null;
    target.carRecView = null;
    target.carContainer = null;
    target.blackView = null;
    target.shopBg = null;
    target.shopSrc = null;
    target.shopLogo = null;
    target.shopName = null;
    target.shopInfoText = null;
    target.shopNotice = null;
  }
}
