/*
 * Binds CommentShopActivity's title and comment list to their views by id through ButterKnife, and
 * fails if either view is missing from the layout. unbind sets both fields back to null, and no
 * click handlers are attached.
 */
package com.pelvano.easydian.activity;

import butterknife.ButterKnife;

import com.pelvano.easydian.R;

public class CommentShopActivity$$ViewBinder<T extends CommentShopActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.commentList = finder.castView(finder.findRequiredView(source, R.id.comment_list, "field 'commentList'"), R.id.comment_list, "field 'commentList'");
    }

    @Override
    public void unbind(T target) {

        target.title = null;
        target.commentList = null;
    }
}
