/*
 * Shows square image tiles from URL strings, where the item "add_photo" is a placeholder tile that
 * shows a local drawable instead of a loaded image. Each tile uses the constructor's size for both
 * width and height. A delete icon appears on real images only when showDelete is set.
 */
package com.pelvano.easydian.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String> {

    private int size = 0;

    private boolean showDelete = false;

    public ImageAdapter(List<String> list, int size, boolean showDelete) {
        super(R.layout.item_image, list);
        this.size = size;
        this.showDelete = showDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView mImageView = helper.getView(R.id.image);
        ImageView mDeleteView = helper.getView(R.id.delete_image);

        ViewGroup.LayoutParams imageViewLayoutParams = mImageView.getLayoutParams();
        imageViewLayoutParams.width = size;
        imageViewLayoutParams.height = size;
        mImageView.setLayoutParams(imageViewLayoutParams);

        // For any item other than the placeholder, YM0000 in the URL is replaced by 430X430 before
        // Glide loads and center-crops it.
        Glide.with(mContext).load(TextUtils.equals(item, "add_photo") ? R.drawable.add_photo : item.replace("YM0000", "430X430")).centerCrop().into(mImageView);

        // The icon is hidden first because a recycled holder may still show it from an earlier
        // row.
        mDeleteView.setVisibility(View.GONE);
        if(!TextUtils.equals(item, "add_photo") && showDelete) {
            mDeleteView.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.delete_image);

    }
}
