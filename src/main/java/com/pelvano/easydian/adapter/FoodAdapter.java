/*
 * Binds the menu's goods list. Each row shows a dish's image, name, description, monthly sales,
 * price and up to three tag badges. It also shows either a direct AddWidget or a spec-select
 * button, depending on whether the dish has product variants. A new category is marked by
 * comparing each item's category name with the previous item's, which sets the row's stick_header
 * and tags goods_main with one of three constants. Clicks on the image, info area and spec button
 * are child clicks that the owner handles.
 */
package com.pelvano.easydian.adapter;

import android.text.TextUtils;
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
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.ymhttp.utils.GlideRoundTransform;

import java.util.Arrays;
import java.util.List;

public class FoodAdapter extends BaseQuickAdapter<Food> {
    /**
     * Tag values for goods_main: the first row, a row that starts a new category, and a row that
     * continues the previous category.
     */
    public final static int FIRST_STICKY_VIEW = 1;
    public final static int HAS_STICKY_VIEW = 2;
    public final static int NONE_STICKY_VIEW = 3;
    private AddWidget.OnAddClick onAddClick;

    public FoodAdapter(List<Food> data, AddWidget.OnAddClick onAddClick) {
        super(R.layout.item_food, data);
        this.onAddClick = onAddClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, Food item) {
        ImageView image = helper.getView(R.id.goods_image);
        TextView selectSpec = helper.getView(R.id.select_spec);
        AddWidget addWidget = helper.getView(R.id.add_widget);
        TextView number = helper.getView(R.id.buy_count);
        TextView tag3 = helper.getView(R.id.tag_3);
        TextView tag2 = helper.getView(R.id.tag_2);
        TextView tag1 = helper.getView(R.id.tag_1);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = (int) (MineApplication.W * 0.18518518f);
        params.height = (int) (MineApplication.W * 0.18518518f);
        image.setLayoutParams(params);
        // A dish with variants shows the spec button in place of the add widget; a dish with none
        // adds directly through the widget.
        selectSpec.setVisibility(item.getProductList().size() == 0 ? View.GONE : View.VISIBLE);
        addWidget.setVisibility(item.getProductList().size() == 0 ? View.VISIBLE : View.GONE);
        number.setVisibility(View.GONE);
        // The count appears only for a dish with variants and a positive count; with 2 variants
        // and a count of 3 it shows "3".
        if (item.getProductList().size() > 0 && item.getCount() > 0) {
            number.setVisibility(View.VISIBLE);
            number.setText(item.getCount() + "");
        }
        tag3.setVisibility(View.GONE);
        tag2.setVisibility(View.GONE);
        tag1.setVisibility(View.GONE);
        // Tags are comma-separated codes, so "1,3" shows tag_1 and tag_3. Other codes are ignored,
        // and a repeated code changes nothing.
        if (!item.getTags().isEmpty()) {
            List<String> tags = Arrays.asList(item.getTags().split(","));
            for (String code : tags) {
                if (TextUtils.equals(code, "1")) {
                    tag1.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(code, "2")) {
                    tag2.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(code, "3")) {
                    tag3.setVisibility(View.VISIBLE);
                }
            }
        }
        // The food goes in as the second argument with null for the cart-line argument.
        addWidget.setData(onAddClick, item, null);
        // The goods_main tag set here is overwritten further down by one of the sticky constants
        // in the same bind.
        helper.setText(R.id.type_name, item.getGoodsCategoryName())
                .setText(R.id.name, item.getGoodsName())
                .setText(R.id.description, item.getGoodsDescription())
                .setText(R.id.sale_count, "月售" + item.getMonthSale() + "份")
                .setText(R.id.price, BaseActivity.getStrPrice(mContext, (float) item.getRetailPrice()))
                .setTag(R.id.goods_main, item.getGoodsName())
                .setVisible(R.id.tag_linear, !item.getTags().isEmpty())
                .addOnClickListener(R.id.goods_image)
                .addOnClickListener(R.id.info_linear)
                .addOnClickListener(R.id.select_spec);
        Glide.with(mContext)
                .load(item.getGoodsImage().isEmpty() ? R.drawable.food_logo : item.getGoodsImage().replace("YM0000", "430X430"))
                .centerCrop()
                .transform(new GlideRoundTransform(mContext, 5))
                .error(R.drawable.food_logo)
                .into(image);
        // Position 0 always gets a header.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.stick_header, true).setTag(R.id.goods_main, FIRST_STICKY_VIEW);
        } else {
            String text = item.getGoodsCategoryName();
            // Reads the previous item from getData(). For categories A, A, B, positions 0, 1 and 2
            // get FIRST, NONE and HAS.
            String preText = getData().get(helper.getAdapterPosition() - 1).getGoodsCategoryName();
            if (!TextUtils.equals(text, preText)) {
                helper.setVisible(R.id.stick_header, true).setTag(R.id.goods_main, HAS_STICKY_VIEW);
            } else {
                helper.setVisible(R.id.stick_header, false).setTag(R.id.goods_main, NONE_STICKY_VIEW);
            }
        }
        // The row view carries its category name as its content description, so the category can
        // be read from the view alone.
        helper.getConvertView().setContentDescription(item.getGoodsCategoryName());
    }
}
