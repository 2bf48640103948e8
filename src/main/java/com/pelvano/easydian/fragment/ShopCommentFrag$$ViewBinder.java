/*
 * Binds the comment list view of a ShopCommentFrag. bind looks up the required view with id
 * comment_list and casts it into commentList, and unbind sets that field back to null.
 */
package com.pelvano.easydian.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelvano.easydian.R;

public class ShopCommentFrag$$ViewBinder<T extends ShopCommentFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'commentList'");
    target.commentList = finder.castView(view, R.id.comment_list, "field 'commentList'");
  }

  @Override public void unbind(T target) {
    target.commentList = null;
  }
}
