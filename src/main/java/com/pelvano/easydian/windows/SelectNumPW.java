/*
 * Shows a full-screen popup with a grid of the numbers 1 to 12 for choosing a head count. Tapping
 * a cell records its position, highlights it through the adapter and marks the confirm button
 * selected. Confirming with no pick shows a toast and keeps the popup open; otherwise it passes
 * the chosen number to CallBack.sure and closes.
 */
package com.pelvano.easydian.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvano.easydian.R;
import com.pelvano.ymhttp.adapter.BaseListAdapter;
import com.pelvano.ymhttp.utils.SCToastUtil;
import com.pelvano.ymhttp.utils.ViewHolder;
import com.pelvano.ymhttp.windows.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SelectNumPW extends BasePopupWindow {

    private GridView numList;
    private List<Integer> nums=new ArrayList<>();
    /**
     * Grid position of the chosen cell, or -1 until the first tap.
     */
    private int selectedPosition=-1;
    private NumAdapter adapter;

    public SelectNumPW(final Activity mContext, View parent, final CallBack callBack) {
        super(mContext);
        View content = View.inflate(mContext, R.layout.pws_select_num, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(content);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();

        // Position i holds the number i + 1, so a grid position maps directly to its value.
        nums.add(1);
        nums.add(2);
        nums.add(3);
        nums.add(4);
        nums.add(5);
        nums.add(6);
        nums.add(7);
        nums.add(8);
        nums.add(9);
        nums.add(10);
        nums.add(11);
        nums.add(12);

        numList=ViewHolder.get(content,R.id.num_list);
        final TextView sure= ViewHolder.get(content,R.id.sure);
        adapter = new NumAdapter(mContext);
        numList.setAdapter(adapter);
        adapter.setListData(nums);

        numList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPosition=i;
                adapter.setIndex(i);
                // Only changes how the button looks; the confirm check still relies on
                // selectedPosition.
                sure.setSelected(true);
            }
        });
        ViewHolder.get(content, R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition==-1){
                    SCToastUtil.showToast(mContext,"请选择人数");
                    return;
                }
                // Converts the position to its value: tapping the fourth cell sets position 3 and
                // reports 4.
                callBack.sure(nums.get(selectedPosition));
                dismiss();
            }
        });
    }


    class NumAdapter extends BaseListAdapter<Integer> {

        /**
         * Highlighted position, kept apart from selectedPosition but set with it; -1 highlights
         * nothing.
         */
        private int index=-1;
        private Context context;
        public NumAdapter(Context context) {
            this.context = context;
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled view when one is given and inflates item_num otherwise.
            if (view==null)
                view=LayoutInflater.from(context).inflate(R.layout.item_num,null);
            TextView numText= ViewHolder.get(view,R.id.num);
            numText.setText(""+getItem(i));
            // Each rebind after setIndex clears the previous highlight and marks only the new
            // cell.
            numText.setSelected(index==i);
            return view;
        }
    }

    public interface CallBack {
        void sure(int num);
    }
}
