/*
 * Binds each UserAddress to an item_address row, showing the address, door number, name with an
 * honorific, and phone number.
 */
package com.pelvano.easydian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.entry.UserAddress;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<UserAddress> {

    public AddressAdapter(List<UserAddress> data) {
        super(R.layout.item_address,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddress item) {
        // A sex value of 0 gets 女士 and any other value gets 先生, in full-width parentheses after
        // the name.
        helper.setText(R.id.user_address,item.getAddress())//小区
                .setText(R.id.user_room,item.getDoorNum())//楼层
                .setText(R.id.user_name,item.getName()+"（"+(item.getSex()==0?"女士":"先生")+"）")//姓名
                .setText(R.id.user_phone,item.getPhone());//手机号码
    }


}
