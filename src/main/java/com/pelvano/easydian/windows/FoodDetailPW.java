/*
 * Shows one food from a list in a full-screen popup, and a next control steps through the list,
 * wrapping from the last item back to the first. currentPosition is the only navigation state.
 * Each step calls setAddWidget, which rebinds every view, the add widget and the spec listener to
 * the food at that index. Foods with a non-empty product list show a spec button instead of the
 * add widget. Tapping that button closes the popup and hands the food to CallBack.close.
 */
package com.pelvano.easydian.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.ymhttp.utils.GlideRoundTransform;
import com.pelvano.ymhttp.utils.ViewHolder;
import com.pelvano.ymhttp.windows.BasePopupWindow;

import java.util.List;

public class FoodDetailPW extends BasePopupWindow {

    private ImageView foodLogo;
    private AddWidget addWidget;
    private TextView foodName;
    private TextView foodInfo;
    private TextView price;
    private TextView selectSpec;
    private TextView description;
    private Activity mContext;
    private CallBack callBack;
    private AddWidget.OnAddClick onAddClick;
    private int currentPosition;
    private TextView buyCount;

    /**
     * position must be a valid index into foods because it is read at once, so an empty list or an
     * out-of-range position throws.
     */
    public FoodDetailPW(final Activity mContext, View parent, final List<Food> foods, int position, AddWidget.OnAddClick onAddClick, CallBack callBack) {
        super(mContext);
        this.mContext = mContext;
        this.onAddClick = onAddClick;
        this.callBack = callBack;
        this.currentPosition = position;
        View content = View.inflate(mContext, R.layout.pws_food_detail, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(content);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();
        foodLogo= ViewHolder.get(content,R.id.food_logo);
        addWidget= ViewHolder.get(content,R.id.add_widget);
        foodName= ViewHolder.get(content,R.id.food_name);
        foodInfo= ViewHolder.get(content,R.id.food_info);
        price= ViewHolder.get(content,R.id.price);
        description= ViewHolder.get(content,R.id.description);
        selectSpec= ViewHolder.get(content,R.id.select_spec);
        buyCount= ViewHolder.get(content,R.id.buy_count);

        // Makes the image a square whose side is MineApplication.W.
        ViewGroup.LayoutParams layoutParams=foodLogo.getLayoutParams();
        layoutParams.width= MineApplication.W;
        layoutParams.height= MineApplication.W;
        foodLogo.setLayoutParams(layoutParams);

        setAddWidget(foods.get(currentPosition));
        ViewHolder.get(content,R.id.next_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around: with three foods, index 2 advances to 3, which is not less than
                // the size, so it resets to 0.
                currentPosition++;
                if (currentPosition>=foods.size())
                    currentPosition=0;
                setAddWidget(foods.get(currentPosition));
            }
        });
        ViewHolder.get(content,R.id.food_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void setAddWidget( final Food food) {

        // An empty image path loads the bundled food_logo. Otherwise the "YM0000" token in the
        // path is replaced by "430X430" before loading, and a failed load also falls back to
        // food_logo.
        Glide.with(mContext).load(food.getGoodsImage().isEmpty()? R.drawable.food_logo:food.getGoodsImage().replace("YM0000","430X430"))
                .centerCrop().transform(new GlideRoundTransform(mContext,3))
                .error(R.drawable.food_logo)
                .into(foodLogo);
        addWidget.setData(onAddClick, food, null);
        // The two visibilities are exclusive: foods with products get the spec button and plain
        // foods get the add widget.
        selectSpec.setVisibility(food.getProductList().size()==0?View.GONE: View.VISIBLE);
        addWidget.setVisibility(food.getProductList().size()==0?View.VISIBLE: View.GONE);
        // Hidden on every rebind so a count from the previous food does not linger. It is shown
        // only for spec foods with a positive count; for example, a count of 2 shows "2".
        buyCount.setVisibility(View.GONE);
        if (food.getProductList().size()>0&&food.getCount()>0){
            buyCount.setVisibility(View.VISIBLE);
            buyCount.setText(""+food.getCount());
        }

        foodName.setText(food.getGoodsName());
        foodInfo.setText("月售 "+food.getMonthSale()+"份  ");
        price.setText(BaseActivity.getStrPrice(mContext, (float) food.getRetailPrice()));
        description.setText(food.getGoodsDescription());

        // Reattached on each rebind, replacing the previous listener, so the callback always
        // receives the food currently shown; dismiss runs first.
        selectSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.close(food);
            }
        });
    }


    public interface CallBack {
        void close(Food food);
    }
}
