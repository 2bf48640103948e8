/*
 * Shows a full-screen confirmation popup with a message and a confirm button whose label depends
 * on type. For the order, cart, address and re-login types, the cancel button and its separator
 * are made visible. The logout type only relabels confirm, and an unmatched type keeps the
 * layout's labels and visibility. Confirm calls CallBack.sure and then closes the popup; cancel
 * only closes it.
 */
package com.pelvano.easydian.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.easydian.R;
import com.pelvano.ymhttp.utils.ViewHolder;
import com.pelvano.ymhttp.windows.BasePopupWindow;

public class TextPW extends BasePopupWindow {

    public TextPW(Activity mContext, View parent, String type,String text, final CallBack callBack) {
        super(mContext);
        View content = View.inflate(mContext, R.layout.pws_text, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(content);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();


        TextView dialogMsg=ViewHolder.get(content,R.id.dialog_msg);
        TextView sure=ViewHolder.get(content,R.id.sure);
        TextView line=ViewHolder.get(content,R.id.line);
        TextView cancel=ViewHolder.get(content,R.id.cancel);

        // The message is shown unchanged for every type, including unmatched ones.
        dialogMsg.setText(text);

        // Branches are checked in order, and the first one equal to type wins.
        if (TextUtils.equals(type,"取消订单")){
            sure.setText("确定");
            line.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        else if (TextUtils.equals(type,"清空购物车")){
            sure.setText("清空");
            line.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        else if (TextUtils.equals(type,"删除地址")){
            sure.setText("删除");
            line.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        else if (TextUtils.equals(type,"退出登录")){
            sure.setText("退出登录");
        }

        else if (TextUtils.equals(type,"重新登录")){
            sure.setText("重新登录");
            line.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        else if (TextUtils.equals(type,"取消订单")){
            sure.setText("确定");
            line.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }

        else if (TextUtils.equals(type,"确认订单")){
            sure.setText("确定");
            line.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so work done in sure happens while the popup
                // is still showing.
                callBack.sure();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the callback.
                dismiss();
            }
        });
    }

    public interface CallBack {
        void sure();
    }
}
