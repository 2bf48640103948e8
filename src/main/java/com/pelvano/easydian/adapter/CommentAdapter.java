/*
 * Shows shop reviews. Each row binds a Comment's avatar, user name, time, star score, text and
 * optional shop reply, plus a five-column grid of attached pictures when there are any. The
 * picture paths come from one comma-separated string. The grid's ImageAdapter shows them, and a
 * touch listener kept in the grid's tag opens an image browser on that same list at the tapped
 * position.
 */
package com.pelvano.easydian.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.Comment;
import com.pelvano.easydian.views.GlideImageEngine;
import com.pelvano.easydian.views.RatingBar;
import com.pelvano.ymhttp.utils.GlideCircleTransform;
import com.pelvano.ymhttp.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment> {
    public CommentAdapter(List<Comment> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        ImageView userLogo = helper.getView(R.id.user_logo);
        RatingBar ratingBar = helper.getView(R.id.item_rating);
        RecyclerView recyclerView = helper.getView(R.id.image_list);
        ViewGroup.LayoutParams params = userLogo.getLayoutParams();
        // The avatar side is one ninth of MineApplication.W.
        params.width = (int) (MineApplication.W * 0.11111111f);
        params.height = (int) (MineApplication.W * 0.11111111f);
        userLogo.setLayoutParams(params);
        // An empty logo loads the user_logo drawable. Otherwise "YM0000" is swapped for "240X240",
        // and the picture is cropped to a circle.
        Glide.with(mContext)
                .load(item.getHeadLogo().isEmpty() ? R.drawable.user_logo : item.getHeadLogo().replace("YM0000", "240X240"))
                .transform(new GlideCircleTransform(mContext))
                .into(userLogo);
        ratingBar.setStar(item.getShopScore());
        // Hidden first, so a recycled row that showed a grid for an earlier comment does not keep
        // it when this comment has no pictures.
        recyclerView.setVisibility(View.GONE);
        if (!item.getImages().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            final ArrayList<String> sourceImageList = new ArrayList<>();
            // "a.jpg,b.jpg" becomes two entries. The list is final because the click listener
            // below captures it.
            Collections.addAll(sourceImageList, item.getImages().split(","));
            // Each thumbnail side is about 0.13 of MineApplication.W.
            ImageAdapter imageAdapter = new ImageAdapter(sourceImageList, (int) (MineApplication.W * 0.12962963f), false);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            // A recycled row's grid already has its spacing, so it is added only once.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, 20, false));
            recyclerView.setAdapter(imageAdapter);
            // Tapping a thumbnail opens the browser at the same position in the same list. The
            // listener of the comment shown before in this grid is removed first.
            if (recyclerView.getTag() instanceof OnItemClickListener)
                recyclerView.removeOnItemTouchListener((OnItemClickListener) recyclerView.getTag());
            OnItemClickListener listener = new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    MNImageBrowser.with(mContext)
                            .setTransformType(ImageBrowserConfig.TransformType.Transform_DepthPage)
                            .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Circle)
                            .setCurrentPosition(position)
                            .setImageEngine(new GlideImageEngine())
                            .setImageList(sourceImageList)
                            .show(view);
                }
            };
            // Keeping the listener in the tag is what lets the next bind of this grid find it and
            // remove it.
            recyclerView.setTag(listener);
            recyclerView.addOnItemTouchListener(listener);
        }
        // The reply line is always filled, but it is visible only when the reply text is
        // non-empty. The score gets a 分 suffix.
        helper.setText(R.id.user_name, item.getUserName())
                .setText(R.id.create_time, item.getCreateTim())
                .setText(R.id.item_score, item.getShopScore() + "分")
                .setText(R.id.content, item.getContent())
                .setText(R.id.reply_content, "掌柜回复：" + item.getReplyContent())
                .setVisible(R.id.reply_content, !item.getReplyContent().isEmpty());
    }


}
