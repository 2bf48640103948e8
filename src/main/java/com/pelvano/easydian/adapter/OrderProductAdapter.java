/*
 * Lists an order's ProductData lines in the item_order_food layout: a square rounded food image,
 * name, optional spec, optional box fee, count and line price. Unlike the cart detail rows, the
 * fee line depends only on a non-zero fee, and the price uses the turnover price.
 */
package com.pelvano.easydian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.ProductData;
import com.pelvano.ymhttp.utils.GlideRoundTransform;

import java.util.List;

public class OrderProductAdapter extends BaseQuickAdapter<ProductData> {

    public OrderProductAdapter(List<ProductData> list) {
        super(R.layout.item_order_food, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductData item) {
        ImageView foodImage = helper.getView(R.id.food_image);
        TextView specValue = helper.getView(R.id.spec_value);
        TextView foodBox = helper.getView(R.id.food_box);

        ViewGroup.LayoutParams foodImageParams = foodImage.getLayoutParams();
        // A W of 1000 gives (int)129.6 = 129 pixels per side.
        foodImageParams.width = (int)(MineApplication.W * 0.129629630f);
        foodImageParams.height = (int)(MineApplication.W * 0.129629630f);
        foodImage.setLayoutParams(foodImageParams);

        // The lines are hidden first so a recycled row does not keep the optional lines of an
        // earlier product.
        specValue.setVisibility(View.GONE);
        foodBox.setVisibility(View.GONE);
        if(!item.getSpecDesc().isEmpty()) {
            specValue.setVisibility(View.VISIBLE);
            specValue.setText(item.getSpecDesc());
        }
        if(item.getFoodBoxPrice() != 0) {
            foodBox.setVisibility(View.VISIBLE);
            // The fee is the unit box fee times the count with one decimal; a fee of 2 and a count
            // of 2 give 4.0.
            foodBox.setText(String.format("餐盒费：￥%.1f", item.getFoodBoxPrice() * item.getBuyCount()));
        }

        Glide.with(mContext).load(item.getGoodsImage().isEmpty() ? R.drawable.food_logo : item.getGoodsImage().replace("YM0000", "430X430")).centerCrop().transform(new GlideRoundTransform(mContext, 2)).error(R.drawable.food_logo).into(foodImage);

        // spec_value receives the spec text again here. When that text is empty the view stays
        // hidden, so the empty text is never seen.
        helper.setText(R.id.food_name, item.getGoodsName())
                .setText(R.id.spec_value, item.getSpecDesc())
                .setText(R.id.food_count, "X" + item.getBuyCount())
                .setText(R.id.food_price, BaseActivity.getStrPrice(mContext, (float)(item.getTurnoverPrice() * item.getBuyCount())));
    }
}
