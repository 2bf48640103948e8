/*
 * Renders order cards: a rounded square shop logo, the shop name with a trailing arrow, status
 * text, creation time, subject, paid amount and two action buttons. OrderButton.matchingStatus
 * decides how the two buttons look for the order. Taps on both buttons and on the shop name are
 * passed to the adapter's child-click listener.
 */
package com.pelvano.easydian.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.fragment.OrderButton;
import com.pelvano.ymhttp.utils.GlideRoundTransform;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<Order> {
    /**
     * Logo side length in pixels, computed once in the constructor from MineApplication.W. With a
     * W of 1000 it is (int)120.37 = 120.
     */
    private int size = 0;

    public OrderAdapter(List<Order> list) {
        super(R.layout.item_order, list);
        size = (int) (MineApplication.W * 0.120370370f);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        ImageView shopLogo = helper.getView(R.id.shop_logo);
        TextView shopName = helper.getView(R.id.shop_name);
        TextView blackBtn = helper.getView(R.id.black_btn);
        TextView redBtn = helper.getView(R.id.red_btn);

        ViewGroup.LayoutParams layoutParams = shopLogo.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        shopLogo.setLayoutParams(layoutParams);

        // An empty logo string falls back to impty_ico. getShopLogo must not be null, since
        // isEmpty is called on it.
        Glide.with(mContext).load(item.getShopLogo().isEmpty() ? R.drawable.impty_ico : item.getShopLogo().replace("YM0000", "430X430")).centerCrop().transform(new GlideRoundTransform(mContext, 4)).into(shopLogo);
        shopName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grey_arrow, 0);

        OrderButton.matchingStatus(blackBtn, redBtn, item);

        // order_time keeps only the first 19 characters of the create time, so a shorter string
        // throws StringIndexOutOfBoundsException.
        helper.setText(R.id.shop_name, item.getShopName())
                .setText(R.id.order_status, MineApplication.statusMap.get(item.getOrderStatus()))
                .setText(R.id.order_time, item.getCreateTime().substring(0, 19))
                .setText(R.id.product_subject, item.getProductSubject())
                .setText(R.id.order_price, "￥" + item.getPayMoney())
                .addOnClickListener(R.id.black_btn)
                .addOnClickListener(R.id.red_btn)
                .addOnClickListener(R.id.shop_name);

    }

}
