/*
 * Turns a list of map input tips into list rows that are built in code, with no layout file.
 * getView creates a row only when the list offers no view to reuse. It keeps the row's two text
 * views in a Holder stored as the row's tag, then binds the tip at that position, while recycled
 * rows go straight to binding. The adapter holds the caller's list itself, so getCount and getItem
 * read it as it is at each call.
 */
package com.pelvano.easydian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * Rows of place suggestions for typed text: the name, and under it the district and address.
 * getItem gives the Tip.
 */
public class InputTipsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Tip> mListTips;

    public InputTipsAdapter(Context context, List<Tip> tipList) {
        this.mContext = context;
        this.mListTips = tipList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem for a row.
        return mListTips == null ? 0 : mListTips.size();
    }

    @Override
    public Tip getItem(int position) {
        return mListTips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh row is styled here; the binding below must set every per-tip value, as a
        // reused row still shows the previous tip.
        if (convertView == null) {
            holder = new Holder();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(12);
            row.setPadding(dp(15), pad, dp(15), pad);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.name = new TextView(mContext);
            holder.name.setTextColor(0xFF333333);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.name.setSingleLine(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(holder.name);
            holder.address = new TextView(mContext);
            holder.address.setTextColor(0xFF999999);
            holder.address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.address.setSingleLine(true);
            holder.address.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(holder.address);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        Tip tip = getItem(position);
        holder.name.setText(tip.getName());
        String district = tip.getDistrict() == null ? "" : tip.getDistrict();
        String address = tip.getAddress() == null ? "" : tip.getAddress();
        // No separator is added: a null district and an address of "5 Main St" give just "5 Main
        // St".
        String line = district + address;
        holder.address.setText(line);
        // Visibility is set both ways because a reused row may have hidden this line for an
        // earlier tip.
        holder.address.setVisibility(line.isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 1.5, dp(15) is 22.5 + 0.5 = 23 after truncation.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class Holder {
        TextView name;
        TextView address;
    }
}
