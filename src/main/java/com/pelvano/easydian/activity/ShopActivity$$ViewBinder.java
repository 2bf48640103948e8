/*
 * Connects a ShopActivity instance to the views of its layout. bind looks up each required view by
 * id, casts it to the type of the matching field and assigns it, then hooks a click on the
 * more_comment view to the activity's onViewClicked. unbind sets the same 22 fields back to null,
 * so it pairs with an earlier bind. The binder reads and writes the activity's fields directly,
 * which is why those fields in ShopActivity are not private.
 */
package com.pelvano.easydian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;
import com.pelvano.easydian.views.RatingBar;
import com.pelvano.ymhttp.views.MyRecyclerView;

/**
 * The type bound T is ShopActivity or a subclass, so every assignment below targets fields
 * declared on ShopActivity.
 */
public class ShopActivity$$ViewBinder<T extends ShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each value is needed only until the
    // following cast or listener assignment.
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from
    // source, so a layout missing any of these ids stops binding there instead of leaving a null
    // field; the description string only feeds that message.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView converts the found View to the declared type of the target field, here a TextView,
    // and reports the same field name if the view has another type.
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.shop_logo, "field 'shopLogo'");
    target.shopLogo = finder.castView(view, R.id.shop_logo, "field 'shopLogo'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.shop_rating, "field 'shopRating'");
    target.shopRating = finder.castView(view, R.id.shop_rating, "field 'shopRating'");
    view = finder.findRequiredView(source, R.id.shop_score, "field 'shopScore'");
    target.shopScore = finder.castView(view, R.id.shop_score, "field 'shopScore'");
    view = finder.findRequiredView(source, R.id.monthly_sales, "field 'monthlySales'");
    target.monthlySales = finder.castView(view, R.id.monthly_sales, "field 'monthlySales'");
    view = finder.findRequiredView(source, R.id.shop_notice, "field 'shopNotice'");
    target.shopNotice = finder.castView(view, R.id.shop_notice, "field 'shopNotice'");
    view = finder.findRequiredView(source, R.id.shop_score_second, "field 'shopScoreSecond'");
    target.shopScoreSecond = finder.castView(view, R.id.shop_score_second, "field 'shopScoreSecond'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.has_linear, "field 'hasLinear'");
    target.hasLinear = finder.castView(view, R.id.has_linear, "field 'hasLinear'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.user_logo, "field 'userLogo'");
    target.userLogo = finder.castView(view, R.id.user_logo, "field 'userLogo'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.item_rating, "field 'itemRating'");
    target.itemRating = finder.castView(view, R.id.item_rating, "field 'itemRating'");
    view = finder.findRequiredView(source, R.id.item_score, "field 'itemScore'");
    target.itemScore = finder.castView(view, R.id.item_score, "field 'itemScore'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.image_list, "field 'imageList'");
    target.imageList = finder.castView(view, R.id.image_list, "field 'imageList'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.shop_image_list, "field 'shopImageList'");
    target.shopImageList = finder.castView(view, R.id.shop_image_list, "field 'shopImageList'");
    view = finder.findRequiredView(source, R.id.shop_addr, "field 'shopAddr'");
    target.shopAddr = finder.castView(view, R.id.shop_addr, "field 'shopAddr'");
    view = finder.findRequiredView(source, R.id.shop_time, "field 'shopTime'");
    target.shopTime = finder.castView(view, R.id.shop_time, "field 'shopTime'");
    // more_comment gets no field; it is looked up only to attach the click handler, so its
    // description names the method instead.
    view = finder.findRequiredView(source, R.id.more_comment, "method 'onViewClicked'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the main thread has run
    // again, so a fast double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears the 22 fields set in bind, so the activity no longer holds the old views; the
   * more_comment click listener is not touched here.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.shopLogo = null;
    target.shopName = null;
    target.shopRating = null;
    target.shopScore = null;
    target.monthlySales = null;
    target.shopNotice = null;
    target.shopScoreSecond = null;
    target.commentCount = null;
    target.hasLinear = null;
    target.noData = null;
    target.userLogo = null;
    target.userName = null;
    target.createTime = null;
    target.itemRating = null;
    target.itemScore = null;
    target.content = null;
    target.imageList = null;
    target.replyContent = null;
    target.shopImageList = null;
    target.shopAddr = null;
    target.shopTime = null;
  }
}
