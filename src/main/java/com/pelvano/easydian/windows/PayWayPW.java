/*
 * Shows a full-screen popup that lists the given payment way names, one row per string, separated
 * by a one-unit divider. Tapping a row reports its index to CallBack.selectWay and closes the
 * popup. The cancel button, or a touch that reaches the root content view, closes it without a
 * callback.
 */
package com.pelvano.easydian.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelvano.easydian.R;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.ViewHolder;

import java.util.List;

public class PayWayPW extends PopupWindow {

    public PayWayPW(Activity mContext, View parent, List<String> list, final CallBack callBack) {
        super(mContext);
        View content = View.inflate(mContext, R.layout.pws_pay_way, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(content);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();

        // Returning false leaves the event unconsumed. The first touch event that reaches the root
        // dismisses the window, and the isShowing guard stops later events in the same gesture
        // from dismissing it again.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });


        RecyclerView wayList=ViewHolder.get(content,R.id.way_list);
        wayList.setAdapter(new WayAdapter(list));
        wayList.setLayoutManager(new LinearLayoutManager(mContext));
        wayList.addItemDecoration(new MyDecoration(mContext,0,1,
                mContext.getResources().getColor(R.color.black_ed)));
        wayList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the row's index in list, so the caller resolves it against the same
                // list it passed in.
                callBack.selectWay(position);
                dismiss();
            }
        });

        ViewHolder.get(content, R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    class WayAdapter extends BaseQuickAdapter<String> {

        public WayAdapter(final List<String> list) {
            super(R.layout.item_way, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            // Each row shows its string unchanged.
            holder.setText(R.id.way_name,item);
        }
    }

    public interface CallBack {
        void selectWay(int index);
    }
}
