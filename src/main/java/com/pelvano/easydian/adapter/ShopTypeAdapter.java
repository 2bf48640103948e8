/*
 * Shows shop categories as a square icon plus the category name.
 */
package com.pelvano.easydian.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.ShopType;

import java.util.List;

public class ShopTypeAdapter extends BaseQuickAdapter<ShopType> {


    public ShopTypeAdapter(@Nullable List<ShopType> data) {
        super(R.layout.item_shop_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopType item) {
        ImageView typeLogo = helper.getView(R.id.type_logo);

        // The icon side is W times 0.107407406, truncated; a W of 1000 gives 107.
        ViewGroup.LayoutParams layoutParams = typeLogo.getLayoutParams();
        layoutParams.width = (int)(MineApplication.W * 0.107407406f);
        layoutParams.height = (int)(MineApplication.W * 0.107407406f);
        typeLogo.setLayoutParams(layoutParams);

        // Unlike the other adapters here, the image URL is loaded as given, with no YM0000
        // replacement, no crop or rounding, and no fallback drawable.
        Glide.with(mContext).load(item.getCategoryImage()).into(typeLogo);

        helper.setText(R.id.type_name, item.getCategoryName());
    }
}
