/*
 * Renders a shared cart grouped by user. Each outer row shows a user's avatar and nickname and
 * holds a nested list of that user's cart lines, built by the inner CartDetailAdapter. The inner
 * adapter reads the outer qrCodeValue to decide whether box fees appear. It hands every line,
 * together with the shared onAddClick, to its AddWidget, so quantity changes reach the caller.
 * setQrCodeValue redraws all rows.
 */
package com.pelvano.easydian.adapter;

import android.support.annotation.Nullable;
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
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.ymhttp.DisplayUtils;
import com.pelvano.ymhttp.utils.GlideRoundTransform;
import com.pelvano.ymhttp.utils.MyDecoration;

import java.util.List;

public class CarAdapter extends BaseQuickAdapter<CartUser> {

    private AddWidget.OnAddClick onAddClick;

    /**
     * Empty by default, which lets box fees show; any non-empty value hides them.
     */
    private String qrCodeValue = "";

    public CarAdapter(@Nullable List<CartUser> data, AddWidget.OnAddClick onAddClick) {
        super(R.layout.item_car, data);
        this.onAddClick = onAddClick;
    }

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final CartUser item) {
        ImageView userLogo = helper.getView(R.id.user_logo);
        RecyclerView carList = helper.getView(R.id.car_list);
        ViewGroup.LayoutParams params = userLogo.getLayoutParams();
        // The avatar side is about one twelfth of MineApplication.W.
        params.width = (int) (MineApplication.W * 0.0833333333f);
        params.height = (int) (MineApplication.W * 0.0833333333f);
        userLogo.setLayoutParams(params);
        // An empty logo loads the user_logo drawable. Otherwise "YM0000" in the URL is replaced
        // with "240X240", and a failed load also shows user_logo.
        Glide.with(mContext)
                .load(item.getHeadLogo().isEmpty() ? R.drawable.user_logo : item.getHeadLogo().replace("YM0000", "240X240"))
                .centerCrop()
                .transform(new GlideRoundTransform(mContext, 4))
                .error(R.drawable.user_logo)
                .into(userLogo);
        helper.setText(R.id.user_name, item.getNickName());
        // A new inner adapter is built on every bind, so the nested list always shows this user's
        // detail list even in a recycled row.
        CartDetailAdapter cartDetailAdapter = new CartDetailAdapter(item.getDetail());
        carList.setLayoutManager(new LinearLayoutManager(mContext));
        MyDecoration decoration = new MyDecoration(mContext, 0, DisplayUtils.dip2px(mContext, 15), mContext.getResources().getColor(R.color.black_f8));
        // The tag records that this nested list already has its divider, so a recycled row does
        // not stack another decoration on each bind.
        if (carList.getTag() == null) {
            carList.addItemDecoration(decoration);
            carList.setTag(decoration);
        }
        carList.setAdapter(cartDetailAdapter);
    }

    /**
     * A non-static inner class, so it can read qrCodeValue and onAddClick of the enclosing
     * adapter.
     */
    class CartDetailAdapter extends BaseQuickAdapter<CartDetail> {

        public CartDetailAdapter(List<CartDetail> data) {
            super(R.layout.item_cart_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CartDetail item) {
            ImageView foodImage = helper.getView(R.id.food_image);
            TextView carValue = helper.getView(R.id.car_value);
            TextView foodBoxPrice = helper.getView(R.id.food_box);
            ViewGroup.LayoutParams params = foodImage.getLayoutParams();
            params.width = (int) (MineApplication.W * 0.11111111f);
            params.height = (int) (MineApplication.W * 0.11111111f);
            foodImage.setLayoutParams(params);
            carValue.setVisibility(View.GONE);
            foodBoxPrice.setVisibility(View.GONE);
            // The spec text is shown only when the line has a non-empty spec description.
            if (!item.getSpecDesc().isEmpty()) {
                carValue.setVisibility(View.VISIBLE);
                carValue.setText(item.getSpecDesc());
            }
            //没有二维码值时才展示餐盒费
            if (qrCodeValue.isEmpty() && item.getFoodBoxPrice() != 0) {
                foodBoxPrice.setVisibility(View.VISIBLE);
                // The fee covers the whole line: a box price of 1.0 with a buy count of 3 shows
                // 餐盒费：￥3.0, with one decimal place.
                foodBoxPrice.setText(String.format("餐盒费：￥%.1f", item.getFoodBoxPrice() * item.getBuyCount()));
            }
            Glide.with(mContext)
                    .load(item.getGoodsImage().isEmpty() ? R.drawable.food_logo : item.getGoodsImage().replace("YM0000", "240X240"))
                    .centerCrop()
                    .transform(new GlideRoundTransform(mContext, 4))
                    .error(R.drawable.food_logo)
                    .into(foodImage);
            helper.setText(R.id.car_name, item.getGoodsName())
                    .setText(R.id.car_price, BaseActivity.getStrPrice(mContext, (float) (item.getPrice() * item.getBuyCount())));
            AddWidget addWidget = helper.getView(R.id.car_addwidget);
            // The cart line goes in as the third argument with null for the food argument, the
            // reverse of FoodAdapter's call.
            addWidget.setData(onAddClick, null, item);
        }
    }

}
