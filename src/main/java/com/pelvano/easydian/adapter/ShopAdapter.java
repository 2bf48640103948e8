/*
 * Binds shop list rows: a rounded square logo, a star rating and a numeric score taken from the
 * same shop score, the name, monthly sales, and up to two service tags. The tags come from
 * getEdcfuncTags, matched as exact strings.
 */
package com.pelvano.easydian.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.views.RatingBar;
import com.pelvano.ymhttp.utils.GlideRoundTransform;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<ShopInfo> {

    public ShopAdapter(@Nullable List<ShopInfo> data) {
        super(R.layout.item_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfo item) {
        ImageView shopLogo = helper.getView(R.id.shop_logo);
        RatingBar shopRating = helper.getView(R.id.shop_rating);
        TextView tagSong = helper.getView(R.id.tag_song);
        TextView tagDao = helper.getView(R.id.tag_dao);

        ViewGroup.LayoutParams layoutParams = shopLogo.getLayoutParams();
        // A W of 1000 gives a logo side of (int)203.7 = 203.
        layoutParams.width = (int) (MineApplication.W * 0.203703700f);
        layoutParams.height = (int) (MineApplication.W * 0.203703700f);
        shopLogo.setLayoutParams(layoutParams);

        // An empty logo string and a failed load both show impty_ico. Other URLs have YM0000
        // replaced by 430X430.
        Glide.with(mContext).load(item.getShopLogo().isEmpty() ? R.drawable.impty_ico : item.getShopLogo().replace("YM0000", "430X430")).centerCrop().transform(new GlideRoundTransform(mContext, 5)).error(R.drawable.impty_ico).into(shopLogo);

        shopRating.setStar(item.getShopScore());

        helper.setText(R.id.shop_name, item.getShopName())
                .setText(R.id.shop_score, "" + item.getShopScore())
                .setText(R.id.shop_sale, "月售" + item.getMonthlySales());

        // Both tags are reset to hidden because the holder may be recycled from a shop that showed
        // them.
        tagSong.setVisibility(View.GONE);
        tagDao.setVisibility(View.GONE);
        // Only the exact values "1", "2" and "1,2" show tags. "2,1", a value with spaces, null or
        // anything else leaves both tags hidden.
        if(TextUtils.equals(item.getEdcfuncTags(), "1")) {
            tagSong.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(item.getEdcfuncTags(), "2")) {
            tagDao.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(item.getEdcfuncTags(), "1,2")) {
            tagSong.setVisibility(View.VISIBLE);
            tagDao.setVisibility(View.VISIBLE);
        }

    }
}
