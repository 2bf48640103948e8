/*
 * Binds ShopBuyFrag for ButterKnife: bind finds the required buy_list RecyclerView in source and
 * stores it in buyList, and unbind clears that reference.
 */
package com.pelvano.easydian.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvano.easydian.R;

public class ShopBuyFrag$$ViewBinder<T extends ShopBuyFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buy_list, "field 'buyList'");
    target.buyList = finder.castView(view, R.id.buy_list, "field 'buyList'");
  }

  @Override public void unbind(T target) {
    target.buyList = null;
  }
}
