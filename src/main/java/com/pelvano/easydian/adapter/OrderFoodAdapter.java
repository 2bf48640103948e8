/*
 * Shows a cart grouped by user: each outer row holds the user's avatar and nickname and an inner
 * RecyclerView of that user's CartDetail lines. CartDetailAdapter is a non-static inner class, so
 * it reads the outer orderCategory each time it binds, and that value decides whether box fees
 * appear. Every outer bind builds a new inner adapter and layout manager, while the divider
 * decoration is attached only once per inner RecyclerView.
 */
package com.pelvano.easydian.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.pelvano.easydian.entry.CartDetail;
import com.pelvano.easydian.entry.CartUser;
import com.pelvano.ymhttp.DisplayUtils;
import com.pelvano.ymhttp.utils.GlideRoundTransform;
import com.pelvano.ymhttp.utils.MyDecoration;

import java.util.List;

public class OrderFoodAdapter extends BaseQuickAdapter<CartUser> {

    /**
     * Box-fee lines are drawn only while this equals 3, which is the default.
     */
    private int orderCategory = 3;

    public OrderFoodAdapter(List<CartUser> list) {
        super(R.layout.item_car, list);
    }

    /**
     * Rebinds every outer row, which builds new inner adapters, so lines already on screen pick up
     * the new category.
     */
    public void setOrderCategory(int orderCategory) {
        this.orderCategory = orderCategory;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CartUser item) {
        ImageView userLogo = helper.getView(R.id.user_logo);
        RecyclerView carList = helper.getView(R.id.car_list);

        ViewGroup.LayoutParams userLogoParams = userLogo.getLayoutParams();
        userLogoParams.width = (int)(MineApplication.W * 0.083333336f);
        userLogoParams.height = (int)(MineApplication.W * 0.083333336f);
        userLogo.setLayoutParams(userLogoParams);

        // An empty avatar URL shows user_logo directly. Other URLs get YM0000 replaced by 240X240,
        // and a failed load also falls back to user_logo.
        Glide.with(mContext).load(item.getHeadLogo().isEmpty() ? R.drawable.user_logo : item.getHeadLogo().replace("YM0000", "240X240")).centerCrop().transform(new GlideRoundTransform(mContext, 4)).error(R.drawable.user_logo).into(userLogo);

        helper.setText(R.id.user_name, item.getNickName());

        CartDetailAdapter adapter = new CartDetailAdapter(item.getDetail());
        carList.setLayoutManager(new LinearLayoutManager(mContext));

        MyDecoration myDecoration = new MyDecoration(mContext, 0, DisplayUtils.dip2px(mContext, 15), mContext.getResources().getColor(R.color.black_f8));
        // the decoration is added only once per recycled list
        if(carList.getTag() == null) {
            carList.addItemDecoration(myDecoration);
            carList.setTag(myDecoration);
        }

        carList.setAdapter(adapter);
    }

    class CartDetailAdapter extends BaseQuickAdapter<CartDetail> {
        public CartDetailAdapter(List<CartDetail> list) {
            super(R.layout.item_order_food, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CartDetail item) {
            ImageView foodImage = helper.getView(R.id.food_image);
            TextView specValue = helper.getView(R.id.spec_value);
            TextView foodBox = helper.getView(R.id.food_box);

            // Both optional lines are hidden before the checks, so a recycled row never keeps the
            // spec or fee of an earlier item.
            specValue.setVisibility(View.GONE);
            foodBox.setVisibility(View.GONE);
            if(!item.getSpecDesc().isEmpty()) {
                specValue.setVisibility(View.VISIBLE);
                specValue.setText(item.getSpecDesc());
            }
            // The fee shown is the unit box fee times the count, with one decimal: a fee of 1.5
            // and a count of 3 give 4.5.
            if(orderCategory == 3 && item.getFoodBoxPrice() != 0) {
                foodBox.setVisibility(View.VISIBLE);
                foodBox.setText(String.format("餐盒费：￥%.1f", item.getFoodBoxPrice() * item.getBuyCount()));
            }

            ViewGroup.LayoutParams foodImageParams = foodImage.getLayoutParams();
            // The image side is W times 0.111111111, truncated; a W of 1000 gives 111.
            foodImageParams.width = (int)(MineApplication.W * 0.111111111f);
            foodImageParams.height = (int)(MineApplication.W * 0.111111111f);
            foodImage.setLayoutParams(foodImageParams);

            Glide.with(mContext).load(item.getGoodsImage().isEmpty() ? R.drawable.food_logo : item.getGoodsImage().replace("YM0000", "430X430")).centerCrop().transform(new GlideRoundTransform(mContext, 2)).error(R.drawable.food_logo).into(foodImage);

            // The price column is the unit price times the count, narrowed to float before
            // BaseActivity.getStrPrice formats it.
            helper.setText(R.id.food_name, item.getGoodsName())
                    .setText(R.id.food_count, "X" + item.getBuyCount())
                    .setText(R.id.food_price, BaseActivity.getStrPrice(mContext, (float)(item.getPrice() * item.getBuyCount())));

        }
    }

}
