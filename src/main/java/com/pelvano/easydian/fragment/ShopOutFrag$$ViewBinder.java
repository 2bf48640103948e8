/*
 * Copies the four views that ShopOutFrag marks with @Bind from a source view into the fragment's
 * fields, and clears them again on unbind. Each lookup goes through Butter Knife's Finder, whose
 * description string names the field in its error when a required view is absent.
 */
package com.pelvano.easydian.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvano.easydian.R;

public class ShopOutFrag$$ViewBinder<T extends com.pelvano.easydian.fragment.ShopOutFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.type_list, "field 'typeList'");
        target.typeList = finder.castView(view, R.id.type_list, "field 'typeList'");
        view = finder.findRequiredView(source, R.id.food_list, "field 'foodList'");
        target.foodList = finder.castView(view, R.id.food_list, "field 'foodList'");
        view = finder.findRequiredView(source, R.id.stick_header, "field 'stickHeader'");
        // No castView here because the stickHeader field is declared as a plain View.
        target.stickHeader = view;
        view = finder.findRequiredView(source, R.id.type_name, "field 'typeName'");
        target.typeName = finder.castView(view, R.id.type_name, "field 'typeName'");
    }

    @Override
    public void unbind(T target) {
        // Unbind drops the view references so the fragment no longer holds them after its views
        // are gone.
        target.typeList = null;
        target.foodList = null;
        target.stickHeader = null;
        target.typeName = null;
    }
}
