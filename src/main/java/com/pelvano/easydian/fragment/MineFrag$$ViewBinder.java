/*
 * Connects a MineFrag to its inflated layout. bind looks up three views by id and stores them in
 * the fragment's fields. It then hooks six clickable views so that each click reaches the single
 * onViewClicked method, which tells them apart by view id. unbind clears the three fields again,
 * so the fragment must not use mineLogo, mineName or minePhone after it runs.
 */
package com.pelvano.easydian.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class MineFrag$$ViewBinder<T extends MineFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws, quoting the given description, when source lacks the id, so a
    // layout missing any of these views fails here at bind time rather than on first use.
    target.mineLogo = finder.castView(finder.findRequiredView(source, R.id.mine_logo, "field 'mineLogo'"), R.id.mine_logo, "field 'mineLogo'");
    target.mineName = finder.castView(finder.findRequiredView(source, R.id.mine_name, "field 'mineName'"), R.id.mine_name, "field 'mineName'");
    target.minePhone = finder.castView(finder.findRequiredView(source, R.id.mine_phone, "field 'minePhone'"), R.id.mine_phone, "field 'minePhone'");
    ((View) finder.findRequiredView(source, R.id.mine_set, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
      // so a fast double tap reaches onViewClicked once.
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.mine_relative, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.join_relative2, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.addr_relative, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.join_relative, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.reScore, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the six click listeners stay set on their views.
    target.mineLogo = null;
    target.mineName = null;
    target.minePhone = null;
  }
}
