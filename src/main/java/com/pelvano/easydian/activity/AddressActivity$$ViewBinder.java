/*
 * Wires an AddressActivity's fields to the views found by their ids and sends clicks to its
 * onViewClicked. bind looks up each view through the Finder and casts it into the matching target
 * field. A required view that is absent makes ButterKnife fail with the given description. For the
 * two sex toggles, the address field and submit, bind also attaches a debouncing click listener.
 * unbind later clears the same eight fields so the target stops holding the views.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: look up the required view, then cast it to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.sex_male, "field 'sexMale' and method 'onViewClicked'");
    target.sexMale = finder.castView(view, R.id.sex_male, "field 'sexMale'");
    // All four listeners call the same onViewClicked, which tells the clicks apart by view id; the
    // debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_female, "field 'sexFemale' and method 'onViewClicked'");
    target.sexFemale = finder.castView(view, R.id.sex_female, "field 'sexFemale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_address, "field 'userAddress' and method 'onViewClicked'");
    target.userAddress = finder.castView(view, R.id.user_address, "field 'userAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_room, "field 'userRoom'");
    target.userRoom = finder.castView(view, R.id.user_room, "field 'userRoom'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners set in bind stay attached to the views.
    target.title = null;
    target.userName = null;
    target.sexMale = null;
    target.sexFemale = null;
    target.userPhone = null;
    target.userAddress = null;
    target.userRoom = null;
    target.submit = null;
  }
}
