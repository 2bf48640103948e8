/*
 * Wires a CommentOrderActivity to its layout through ButterKnife. bind looks up six required views
 * by id, casts each into the matching field of the target, and hooks the submit button to the
 * target's onViewClicked. unbind sets those six fields back to null. bind has to run before the
 * activity reads any of the fields, since they stay null until then.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class CommentOrderActivity$$ViewBinder<T extends CommentOrderActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // Each findRequiredView fails if the id is missing from the layout. The quoted text names
        // the field or method for that failure.
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.shopRating = finder.castView(finder.findRequiredView(source, R.id.shop_rating, "field 'shopRating'"), R.id.shop_rating, "field 'shopRating'");
        target.commentTag = finder.castView(finder.findRequiredView(source, R.id.comment_tag, "field 'commentTag'"), R.id.comment_tag, "field 'commentTag'");
        target.commentContent = finder.castView(finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'"), R.id.comment_content, "field 'commentContent'");
        target.commentList = finder.castView(finder.findRequiredView(source, R.id.comment_list, "field 'commentList'"), R.id.comment_list, "field 'commentList'");

        target.imageList = finder.castView(finder.findRequiredView(source, R.id.image_list, "field 'imageList'"), R.id.image_list, "field 'imageList'");

        // The submit button is not kept in a field; only its listener holds the target.
        // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps starts one
        // submit.
        view = finder.findRequiredView(source, R.id.submit_comment, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {

        // Only the fields are cleared here; the click listener set in bind stays on the submit
        // view.
        target.title = null;
        target.shopRating = null;
        target.commentTag = null;
        target.commentContent = null;
        target.commentList = null;
        target.imageList = null;
    }
}
