/*
 * Renders saved addresses in a management list and greys out rows whose distance lies beyond the
 * delivery scope given at construction. Address, name, sex and phone use black_6 or black_3 when
 * in range and black_9 when out of range. The delete and edit buttons are registered as child
 * clicks, so the screen that owns the adapter handles them through its child-click listener.
 */
package com.pelvano.easydian.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.entry.UserAddress;

import java.util.List;

public class AddressMAdapter extends BaseQuickAdapter<UserAddress> {
    /**
     * Stays 0 until the constructor sets it, and is compared against each item's distance on every
     * bind.
     */
    private int sendScope=0;
    public AddressMAdapter(List<UserAddress> data,int sendScope) {
        super(R.layout.item_address_manager,data);
        // Kilometres, as getDistance() (AddressGroupActivity divides metres by 1000).
        this.sendScope=sendScope;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddress item) {
        TextView tvAddress =helper.getView(R.id.user_address);
        tvAddress.setText(item.getAddress()+item.getDoorNum());

        // A distance equal to the scope still counts as in range: with scope 3, a distance of 3
        // gives black_6 and a distance of 4 gives black_9.
        tvAddress.setTextColor(item.getDistance()<=sendScope? mContext.getResources().getColor(R.color.black_6):mContext.getResources().getColor(R.color.black_9));
        // The address icon is set in code on the left side on every bind.
        tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addr_ico,0,0,0);

        // Each in-range or out-of-range colour choice repeats the same test as the address line.
        // Delete and edit are not handled here; they only raise the adapter's child-click
        // callback.
        helper.setText(R.id.user_name,item.getName())//姓名
                .setTextColor(R.id.user_name,item.getDistance()<=sendScope? mContext.getResources().getColor(R.color.black_3):mContext.getResources().getColor(R.color.black_9))
                .setText(R.id.user_sex,(item.getSex()==0?"女士":"先生"))//性别
                .setTextColor(R.id.user_sex,item.getDistance()<=sendScope? mContext.getResources().getColor(R.color.black_3):mContext.getResources().getColor(R.color.black_9))
                .setText(R.id.user_phone,item.getPhone())//手机号码
                .setTextColor(R.id.user_phone,item.getDistance()<=sendScope? mContext.getResources().getColor(R.color.black_3):mContext.getResources().getColor(R.color.black_9))
                .addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.edit);
    }


}
