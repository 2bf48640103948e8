package com.pelvano.easydian.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.CancelResultActivity;
import com.pelvano.easydian.activity.PayChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CancelTest {

    /** Cancels the order from its pay screen, after the payer's side has moved it on; returns the result screen. */
    private static Activity cancelFromPayScreen(String tradeNo, int... payer) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayChooseActivity.class).putExtra("tradeNo", tradeNo);
        PayChooseActivity pay = Robolectric.buildActivity(PayChooseActivity.class, intent).setup().visible().get();
        AppDriver.waitUntil(() -> Shop.screen(pay).contains("鹿城快餐"), 10000);
        Shop.move(tradeNo, payer);
        Shop.tap(pay.findViewById(R.id.cancel_btn));
        Shop.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure));
        Activity result = AppDriver.next(pay, 10000);
        assertEquals(CancelResultActivity.class, result.getClass());
        assertTrue(pay.isFinishing());
        return result;
    }

    @Test
    public void unpaidOrderCancelsAtOnceAndTakesAReason() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String tradeNo = Shop.order(2, 205, 1);
        Activity result = cancelFromPayScreen(tradeNo);
        String text = Shop.screen(result);
        assertTrue(text, text.contains("取消成功") && text.contains("订单取消成功") && text.contains("已成功取消订单，请填写取消原因")
                && !text.contains("失败原因"));
        assertEquals(-10, Shop.status(tradeNo));

        RecyclerView reasons = result.findViewById(R.id.result_list);
        AppDriver.waitUntil(() -> Shop.row(reasons, "地址填写错误") != null, 5000);
        Shop.tap(Shop.row(reasons, "地址填写错误"));
        Shop.tap(result.findViewById(R.id.submit_result));
        AppDriver.waitUntil(result::isFinishing, 10000);
        assertEquals("感谢您的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(result).getResultCode());
    }

    @Test
    public void paidOrderShowsTheShopsAnswerAndItsPhone() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String tradeNo = Shop.order(2, 205, 1);
        Activity result = cancelFromPayScreen(tradeNo, 1);
        String text = Shop.screen(result);
        assertTrue(text, text.contains("取消失败") && text.contains("失败原因：已通知商家，等待商家处理") && text.contains("返回"));
        assertEquals(-21, Shop.status(tradeNo));

        Shop.tap(result.findViewById(R.id.red_btn));
        Intent dial = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0577-88000002", dial.getData().toString());
        Shop.tap(result.findViewById(R.id.submit_result));
        assertTrue(result.isFinishing());
    }
}
