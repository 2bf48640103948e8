/*
 * Shows a full-screen, focusable popup with one text field and two buttons, centred over the
 * parent view as soon as it is constructed. When type is "名字", the field gets a nickname hint and
 * is prefilled from the parent. Confirming passes the trimmed text to CallBack.sure and closes the
 * popup; cancelling closes it without calling back.
 */
package com.pelvano.easydian.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvano.easydian.R;
import com.pelvano.ymhttp.utils.ViewHolder;
import com.pelvano.ymhttp.windows.BasePopupWindow;

public class EditPW extends BasePopupWindow {

    public EditPW(Activity mContext, View parent, String type, final CallBack callBack) {
        super(mContext);
        View content = View.inflate(mContext, R.layout.pws_edit_text, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(content);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();
        backgroundAlpha(0.5f);
        final EditText dialogMsg=ViewHolder.get(content,R.id.dialog_msg);

        if (TextUtils.equals(type,"名字")){
            dialogMsg.setHint("请填写昵称");
            // Casts parent to TextView, so a "名字" caller must anchor the popup on the TextView
            // that shows the current value; any other type leaves the field empty.
            dialogMsg.setText(((TextView)parent).getText().toString());
        }

        ViewHolder.get(content, R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so whitespace-only input arrives as an empty string; the callback runs
                // before dismiss.
                callBack.sure(dialogMsg.getText().toString().trim());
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
    public interface CallBack{
        void sure(String text);
    }
}
