/*
 * Holds two static maps from order status codes to button labels, and sets an order row's black
 * and red buttons from its status. init must run before matchingStatus or any lookup in the maps,
 * because both fields are null until then. OrderFrag reads the same maps to decide what a tapped
 * button does.
 */
package com.pelvano.easydian.fragment;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.pelvano.easydian.entry.Order;

public class OrderButton {
    public static SparseArray<String> redBtnStatus, blackBtnStatus;
    private OrderButton(){}
   public static void init(){
        redBtnStatus = new SparseArray<>(15);
       redBtnStatus.append(10,"去支付");
        redBtnStatus.append(19,"联系商家");
        redBtnStatus.append(20,"联系商家");
        redBtnStatus.append(30,"确认收货");
        redBtnStatus.append(35,"去评论");
        redBtnStatus.append(-21,"联系商家");
        redBtnStatus.append(-22,"联系商家");
        redBtnStatus.append(-25,"联系商家");
        redBtnStatus.append(-50,"联系商家");
        blackBtnStatus=new SparseArray<>(15);
        blackBtnStatus.append(10,"直接取消");
        blackBtnStatus.append(30,"确认订单");
        blackBtnStatus.append(35,"再来一单");
        blackBtnStatus.append(40,"再来一单");
        blackBtnStatus.append(19,"从商家退款");
        blackBtnStatus.append(20,"从商家退款");
        blackBtnStatus.append(30,"从商家退款");
    }

    public static void matchingStatus(TextView blackBtn,TextView redBtn,Order order){
        // Both buttons start hidden, so a reused row keeps nothing from an earlier order.
        blackBtn.setVisibility(View.GONE);
        redBtn.setVisibility(View.GONE);
        // The black button shows for statuses 10, 19, 20 and 30 with one label, and for 35 and 40
        // with the other.
        if ((order.getOrderStatus() == 10|| order.getOrderStatus() == 19|| order.getOrderStatus() == 20|| order.getOrderStatus() == 30)){
            blackBtn.setVisibility(View.VISIBLE);blackBtn.setText("取消订单");}
        else if (order.getOrderStatus() == 35|| order.getOrderStatus() == 40){blackBtn.setVisibility(View.VISIBLE);blackBtn.setText("再来一单");}
        // The red button shows fixed labels for 10 and 35. For 30 its label depends on the order
        // category: 3 gets one label, any other category the other. Any status that redBtnStatus
        // maps to the contact label, such as 19 or -50, shows that label. The default passed to
        // get keeps equals from running on null.
        if (order.getOrderStatus() == 10){redBtn.setVisibility(View.VISIBLE);redBtn.setText("去支付");}
        else if (order.getOrderStatus() == 35){redBtn.setVisibility(View.VISIBLE);redBtn.setText("去评论");}
        else if (order.getOrderStatus() == 30){redBtn.setVisibility(View.VISIBLE);redBtn.setText(order.getOrderCategory()==3?"确认送达":"菜已上齐");}
        else if (redBtnStatus.get(order.getOrderStatus(), "").equals("联系商家")){redBtn.setVisibility(View.VISIBLE);redBtn.setText("联系商家");}

    }
}
