/*
 * Shows image paths as square tiles in a grid, with a camera tile when the first entry is the
 * marker "photo_ico", and lets the user tick pictures up to a limit. The selection is kept as
 * adapter positions in selectList. convert reads it to set each check mark, and the tile's click
 * handler adds positions to it or removes them. Callers set the limit with setNumber and read the
 * picks through getSelectList.
 */
package com.pelvano.easydian.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.ymhttp.utils.SCToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相册Item
 */
public class AlbumAdapter extends BaseQuickAdapter<String> {

    /**
     * Tile side in pixels is a quarter of MineApplication.W, so four tiles fit across that width.
     */
    private int size = MineApplication.W / 4;

    private List<Integer> selectList = new ArrayList<>();

    /**
     * Maximum number of picks. It stays 0 until setNumber is called.
     */
    private int number;

    public AlbumAdapter(List<String> data) {
        super(R.layout.item_image2, data);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<Integer> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<Integer> selectList) {
        this.selectList = selectList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int index = helper.getAdapterPosition();
        RelativeLayout rl = helper.getView(R.id.add_relative);
        ImageView image = helper.getView(R.id.site_image);
        ImageView check = helper.getView(R.id.select_image);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.height = size;
        params.width = size;
        rl.setLayoutParams(params);
        image.setLayoutParams(params);
        // All three views are hidden first, so a recycled holder never keeps the look of its
        // previous item.
        rl.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        check.setVisibility(View.GONE);
        // The camera tile appears only for "photo_ico" at position 0; that string at any other
        // position is loaded as an image path.
        if (TextUtils.equals(item, "photo_ico") && index == 0) {
            rl.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.photo_ico);
            helper.addOnClickListener(R.id.add_relative);
        } else {
            image.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item).centerCrop().into(image);
            // Positions are stored rather than paths, so a selection refers to indexes in the
            // current data list.
            check.setSelected(selectList.contains(index));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check.isSelected()) {
                        //当前选中状态是被选中
                        check.setSelected(false);
                        Iterator<Integer> iterator = selectList.iterator();
                        while (iterator.hasNext()) {
                            // index is an int and next() yields an Integer, so == unboxes it and
                            // compares values.
                            if (index == iterator.next()) {
                                iterator.remove();
                                break;
                            }
                        }
                        // Redraws every row so each check mark matches selectList again.
                        notifyDataSetChanged();
                    } else {
                        //当前选中状态是未选中
                        if (number == 0) {
                            // A limit of 0 blocks any new pick and shows the "full" toast instead.
                            SCToastUtil.showToast(mContext, "图片已传满，请删除后继续添加");
                            return;
                        }
                        // With number 3 and three pictures already picked, a fourth tap shows the
                        // toast and leaves the selection unchanged.
                        if (selectList.size() == number) {
                            SCToastUtil.showToast(mContext, "已选取了" + number + "张图片，无法继续添加");
                            return;
                        }
                        check.setSelected(true);
                        selectList.add(index);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
