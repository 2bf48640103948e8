/*
 * Drives a category sidebar. Rows show category names, highlight the row at index, and show a
 * count badge looked up by category id. setType brings the sidebar in line with a category
 * reported from elsewhere by selecting the matching row and scrolling to it. fromClick, set by the
 * caller, holds that back until the reported category equals the selected one. typeList is the
 * list this adapter scrolls.
 */
package com.pelvano.easydian.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.entry.FoodType;

import java.util.HashMap;
import java.util.List;

/**
 * 菜品类型adapter
 */
public class FoodTypeAdapter extends BaseQuickAdapter<FoodType> {

    private RecyclerView typeList;
    private int index = 0;
    /**
     * Name of the selected category. setIndex keeps it in step with index, and setType compares
     * reports against it.
     */
    private String typeStr = "";
    /**
     * Maps a category id to a count; a missing id or a count of 0 or less hides the badge.
     */
    private HashMap<Long, Integer> badges = new HashMap<>();

    public FoodTypeAdapter(List<FoodType> data, RecyclerView typeList) {
        super(R.layout.item_food_type, data);
        this.typeList = typeList;
        if (data.size() > 0) {
            typeStr = getData().get(0).getCategoryName();
        }
    }

    public void setIndex(int index) {
        this.index = index;
        typeStr = getData().get(index).getCategoryName();
        notifyDataSetChanged();
    }

    public void updateBadge(HashMap<Long, Integer> badges) {
        this.badges = badges;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodType item) {
        TextView text = helper.getView(R.id.type_name);
        TextView line = helper.getView(R.id.line);
        text.setText(item.getCategoryName());
        text.setSelected(index == helper.getAdapterPosition());
        line.setSelected(index == helper.getAdapterPosition());
        helper.setTag(R.id.type_main, item.getCategoryName());
        // The badge shows the raw count as text.
        if (badges.containsKey(item.getGoodsCategoryId()) && badges.get(item.getGoodsCategoryId()) > 0) {
            helper.setVisible(R.id.item_badge, true).setText(R.id.item_badge, String.valueOf(badges.get(item.getGoodsCategoryId())));
        } else {
            helper.setVisible(R.id.item_badge, false);
        }
    }

    public boolean fromClick;
    
    public void setType(String text) {
        if (fromClick) {
            // While fromClick is set, reports are ignored. It clears once a reported name equals
            // typeStr, so later reports are handled again.
            fromClick = !text.equals(typeStr);
            return;
        }
        if (text.equals(typeStr)) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            // The first row with a matching name wins, and i != index skips re-selecting the
            // current row.
            if (getData().get(i).getCategoryName().equals(text) && i != index) {
                setIndex(i);
                moveToPosition(i);
                break;
            }
        }
    }

    /**
     * 移动到指定位置
     */
    private void moveToPosition(int n) {
        LinearLayoutManager manager = ((LinearLayoutManager) typeList.getLayoutManager());
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // With more than five rows, the bottom three visible rows count as off-screen, so a target
        // near the lower edge is scrolled up.
        if (getItemCount() > 5) {
            last = last - 3;
        }
        // A target at or above the first visible row is brought to the top by scrollToPosition.
        if (n <= first) {
            typeList.scrollToPosition(n);
        } else if (n > last) {
            typeList.scrollToPosition(n);
            // After the jump, m is the target's child offset: with the first visible row at 4 and
            // n at 7, m is 3. Scrolling by that child's top moves it to the top.
            int m = n - ((LinearLayoutManager) typeList.getLayoutManager()).findFirstVisibleItemPosition();
            if (m >= 0 && m < typeList.getChildCount()) {
                typeList.smoothScrollBy(0, typeList.getChildAt(m).getTop());
            }
        }
    }
}
