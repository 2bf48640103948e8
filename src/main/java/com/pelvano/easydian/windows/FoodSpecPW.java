/*
 * Shows a full-screen popup for choosing one value of a food's first specification and setting how
 * many of the matching product to buy. Tapping a value in the flex-wrapped list moves the adapter
 * index. Binding the selected row then finds the product whose specification value id matches,
 * stores it in mProduct, and refreshes the label, price and count. The minus and plus controls
 * change that product's count in place inside the food's own product list, bounded by zero and the
 * stock. Adding to the cart passes to CallBack.addFood the products that have a count or an
 * existing cart detail id.
 */
package com.pelvano.easydian.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.entry.Product;
import com.pelvano.easydian.entry.SpecValue;
import com.pelvano.ymhttp.utils.GlideRoundTransform;
import com.pelvano.ymhttp.utils.SCToastUtil;
import com.pelvano.ymhttp.utils.ViewHolder;
import com.pelvano.ymhttp.windows.BasePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FoodSpecPW extends BasePopupWindow {

    private SpecValue selectedValue;
    private TextView specValueText;
    private TextView price;
    /**
     * The product that matches the selected value. It is null until a selected row has been bound,
     * or when no product matches, and the count buttons refuse to act while it is null.
     */
    private Product mProduct;
    private Food mFood;
    private TextView num;

    public FoodSpecPW(final Activity mContext, View parent, final Food food, final CallBack callBack) {
        super(mContext);
        this.mFood=food;
        View content = View.inflate(mContext, R.layout.pws_food_spec, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(content);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();

        ImageView foodLogo= ViewHolder.get(content,R.id.food_logo);
        TextView foodName= ViewHolder.get(content,R.id.food_name);
        specValueText= ViewHolder.get(content,R.id.spec_value);
        price= ViewHolder.get(content,R.id.price);
        num= ViewHolder.get(content,R.id.num);

        RecyclerView specList= ViewHolder.get(content,R.id.spec_list);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

        // Only the first entry of getProductSpecifications is listed, so a food with no
        // specifications throws here.
        final ValueAdapter valueAdapter = new ValueAdapter(food.getProductSpecifications().get(0).getSpecValueList());
        specList.setLayoutManager(flexboxLayoutManager);
        specList.setAdapter(valueAdapter);
        // Preselects the first value; mProduct is looked up when that row is next bound, not here.
        valueAdapter.setIndex(0);
        specList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedValue= valueAdapter.getItem(position);
                valueAdapter.setIndex(position);
            }
        });
        ViewGroup.LayoutParams layoutParams=foodLogo.getLayoutParams();
        // The image is a square whose side is 0.2222 of MineApplication.W, truncated to int.
        layoutParams.width= (int) (MineApplication.W*0.22222222222222f);
        layoutParams.height= (int) (MineApplication.W*0.22222222222222f);
        foodLogo.setLayoutParams(layoutParams);
        Glide.with(mContext).load(food.getGoodsImage().isEmpty()? R.drawable.food_logo:food.getGoodsImage().replace("YM0000","430X430"))
                .centerCrop().transform(new GlideRoundTransform(mContext,5))
                .error(R.drawable.food_logo)
                .into(foodLogo);
        foodName.setText(food.getGoodsName());
        price.setText(BaseActivity.getStrPrice(mContext, (float) food.getRetailPrice()));


        ViewHolder.get(content,R.id.sub_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows a toast when no product is resolved, either because nothing is selected or
                // because no product matches the selected value.
                if (mProduct==null){
                    SCToastUtil.showToast(mContext,"请选择规格/该规格已售完");
                    return;
                }
                // The count never goes below zero; at 0 the tap is ignored.
                if (mProduct.getCount()>0){
                    int i=mProduct.getCount()-1;
                    mProduct.setCount(i);
                    num.setText(""+i);
                }
            }
        });
        ViewHolder.get(content,R.id.add_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mProduct==null){
                    SCToastUtil.showToast(mContext,"请选择规格/该规格已售完");
                    return;
                }

                // The count stops at the product's stock: with stock 3 and count 3 the tap is
                // ignored, and with count 2 it becomes 3.
                if (mProduct.getCount()<mProduct.getStockCount()){
                    int i=mProduct.getCount()+1;
                    mProduct.setCount(i);
                    num.setText(""+i);
                }
            }
        });
        ViewHolder.get(content,R.id.close_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewHolder.get(content,R.id.add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filters a copy, so removing entries does not change the food's own product list.
                List<Product> productList=new ArrayList<>();
                productList.addAll(mFood.getProductList());
                Iterator<Product> it = productList.iterator();
                while(it.hasNext()){
                    Product product = it.next();
                    // Drops products that are not in the cart and have no count; a product with a
                    // cart detail id is kept even at count 0.
                    if (product.getShoppingCartDetailId()==0&&product.getCount()==0){
                        it.remove();
                    }
                }
                // Nothing to add or update, so a toast is shown and the popup stays open.
                if (productList.size()==0){
                    SCToastUtil.showToast(mContext,"请选择购买数量");
                    return;
                }
                callBack.addFood(productList);
                dismiss();
            }
        });

    }

    class ValueAdapter extends BaseQuickAdapter<SpecValue> {

        /**
         * Adapter position of the highlighted value; -1 means none, which leaves every row
         * unselected.
         */
        private int index=-1;

        public ValueAdapter(final List<SpecValue> specifications) {
            super(R.layout.item_value, specifications);
        }

        /**
         * Rebinds all rows, which clears the old highlight and runs the product lookup in convert
         * for the new one.
         */
        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, SpecValue item) {
           TextView value = holder.getView(R.id.value);
            value.setText(item.getValue());
            value.setSelected(index==holder.getAdapterPosition());
            // Binding the selected row changes the popup's state. It resets mProduct, searches the
            // food's products for the matching value id, records the value on that product, and
            // shows its price and count. When nothing matches, both the price and the count show
            // 0.
            if (index==holder.getAdapterPosition()){
                specValueText.setText("已选："+item.getValue());
                mProduct=null;
                // find the product matching the selected spec value
                for (Product product : mFood.getProductList()) {
                    if (product.getSpecificationValueId()==item.getProductSpecificationValueId()){
                        product.setValue(item.getValue());
                        FoodSpecPW.this.mProduct=product;
                        break;
                    }
                }
                FoodSpecPW.this.price.setText(BaseActivity.getStrPrice(mContext, mProduct==null?0:(float) mProduct.getRetailPrice()));
                FoodSpecPW.this.num.setText(FoodSpecPW.this.mProduct==null?"0":""+mProduct.getCount());

            }
            // The selected row gets red text and a red background; every other row gets black.
            value.setTextColor(index==holder.getAdapterPosition()?mContext.getResources().getColor(R.color.red_ff):mContext.getResources().getColor(R.color.black_28));
            value.setBackgroundResource(index==holder.getAdapterPosition()?R.drawable.btn_bg_red_ffe:R.drawable.btn_bg_black_f5);

        }
    }

    public interface CallBack {
        void addFood(List<Product> productList);
    }
}
