/*
 * Connects SearchResultActivity's three view fields to the views in its layout and clears them
 * again. bind looks up each id in the source, fails with an error naming the field if the view is
 * missing, casts it to the field's type and stores it on the target. unbind sets the same three
 * fields back to null.
 */
package com.pelvano.easydian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelvano.easydian.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.shop_list, "field 'shopList'");
    target.shopList = finder.castView(view, R.id.shop_list, "field 'shopList'");
    view = finder.findRequiredView(source, R.id.no_shop, "field 'noShop'");
    target.noShop = finder.castView(view, R.id.no_shop, "field 'noShop'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.shopList = null;
    target.noShop = null;
  }
}
