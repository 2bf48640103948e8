/*
 * Connects a HomeFrag to its inflated layout. bind looks up each view by resource id in the source
 * and, where the fragment has a matching field, casts the view to that field's type and stores it.
 * It also routes clicks on nine of the views to the fragment's single onViewClicked handler.
 * unbind later clears the view fields so the fragment holds no references to a discarded layout,
 * and bind must run before the fragment uses any of those fields.
 */
package com.pelvano.easydian.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class HomeFrag$$ViewBinder<T extends HomeFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
        target.coordinator = finder.castView(view, R.id.coordinator, "field 'coordinator'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.banner, "field 'banner'");
        // The description names both the field and the handler because this view is stored and
        // also gets a click listener.
        view = finder.findRequiredView(source, R.id.search_linear, "field 'searchLinear' and method 'onViewClicked'");
        target.searchLinear = finder.castView(view, R.id.search_linear, "field 'searchLinear'");
        // The debouncing listener lets one click through and ignores further clicks until it
        // resets, so a quick double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.top_addr, "field 'topAddr' and method 'onViewClicked'");
        target.topAddr = finder.castView(view, R.id.top_addr, "field 'topAddr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.type_list, "field 'typeList'");
        target.typeList = finder.castView(view, R.id.type_list, "field 'typeList'");
        // Field name and id differ here: rankingLinear is bound to R.id.vComprehensiveSort, which
        // is the id that onViewClicked switches on.
        view = finder.findRequiredView(source, R.id.vComprehensiveSort, "field 'rankingLinear' and method 'onViewClicked'");
        target.rankingLinear = finder.castView(view, R.id.vComprehensiveSort, "field 'rankingLinear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ranking_name, "field 'rankingName'");
        target.rankingName = finder.castView(view, R.id.ranking_name, "field 'rankingName'");
        view = finder.findRequiredView(source, R.id.select_name, "field 'selectName'");
        target.selectName = finder.castView(view, R.id.select_name, "field 'selectName'");
        view = finder.findRequiredView(source, R.id.shop_list, "field 'shopList'");
        target.shopList = finder.castView(view, R.id.shop_list, "field 'shopList'");
        // viewBg and scrollView are declared as plain View fields, so no cast is needed.
        view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
        target.viewBg = view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView' and method 'onViewClicked'");
        target.scrollView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ranking_list, "field 'rankingList'");
        target.rankingList = finder.castView(view, R.id.ranking_list, "field 'rankingList'");
        view = finder.findRequiredView(source, R.id.no_shop, "field 'noShop'");
        target.noShop = finder.castView(view, R.id.no_shop, "field 'noShop'");
        // The remaining five views have no field in HomeFrag; they are looked up only to attach
        // the click listener, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.top_code, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.join_relative, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.nearby, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sale, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_linear, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.coordinator = null;
        target.appbar = null;
        target.banner = null;
        target.searchLinear = null;
        target.topAddr = null;
        target.typeList = null;
        target.rankingLinear = null;
        target.rankingName = null;
        target.selectName = null;
        target.shopList = null;
        target.viewBg = null;
        target.scrollView = null;
        target.rankingList = null;
        target.noShop = null;
    }
}
