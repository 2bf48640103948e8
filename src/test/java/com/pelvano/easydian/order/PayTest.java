/*
 * Drives the pay and cancel screens against the stub server through Robolectric, with each test
 * placing its own delivery order via Shop.order and then asserting on views, started intents,
 * dialogs and the order status read back through Shop.status. payScreen, payWith, doneDialog and
 * cancel chain the usual steps: open the pay choice screen, pick a way from the popup list, answer
 * the "did you finish paying" dialog, or cancel the order. These helpers rely on Shop's shared
 * view searches and on AppDriver's waits, so each step polls until its view or intent shows up
 * rather than assuming it is already there.
 */
package com.pelvano.easydian.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.CancelResultActivity;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.PayChooseActivity;
import com.pelvano.easydian.activity.PayOrderActivity;
import com.pelvano.easydian.entry.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayTest {

    /**
     * Opens the pay choice screen for tradeNo and returns it only once the shop name and a
     * non-empty countdown are both on screen, so callers never read a half-loaded screen.
     */
    private static PayChooseActivity payScreen(String tradeNo) throws Exception {
        PayChooseActivity pay = Shop.open(PayChooseActivity.class, "tradeNo", tradeNo);
        AppDriver.waitUntil(() -> Shop.screen(pay).contains("鹿城快餐")
                && ((TextView) pay.findViewById(R.id.count_down)).getText().length() > 0, 10000);
        return pay;
    }

    /**
     * Picks the row labelled way in the latest popup's list and returns the intent that tapping it
     * starts; the row is polled for because the list can fill after the popup shows.
     */
    private static Intent payWith(PayChooseActivity pay, String way) {
        RecyclerView ways = Shop.popup().findViewById(R.id.way_list);
        AppDriver.waitUntil(() -> Shop.row(ways, way) != null, 5000);
        AppDriver.tap(Shop.row(ways, way));
        return Shop.started(pay);
    }

    /**
     * Searches every dialog Robolectric has seen and returns the one still showing that asks
     * whether paying is done; it throws AssertionError when none matches, so a missing prompt
     * fails the test here.
     */
    private static AlertDialog doneDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && AppDriver.text(d.getWindow().getDecorView()).contains("是否完成支付")) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no pay dialog");
    }

    /**
     * The pay screen is loaded before Shop.move runs each payer type, so the order changes state
     * under an already open screen; the cancel button's popup then needs its sure button, and the
     * next screen must be CancelResultActivity.
     */
    private static Activity cancel(String tradeNo, int... payer) throws Exception {
        PayChooseActivity pay = payScreen(tradeNo);
        Shop.move(tradeNo, payer);
        AppDriver.tap(pay.findViewById(R.id.cancel_btn));
        AppDriver.tap(Shop.popup().findViewById(R.id.sure));
        Activity result = AppDriver.next(pay, 10000);
        assertEquals(CancelResultActivity.class, result.getClass());
        return result;
    }

    @Test
    public void payingHandsThePayLinkToThePayerAndTheOrderStaysUnpaid() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String tradeNo = Shop.order(2, 201, 1);
        PayChooseActivity pay = payScreen(tradeNo);
        assertTrue(Shop.screen(pay).contains("外卖"));
        String left = ((TextView) pay.findViewById(R.id.count_down)).getText().toString();
        // The countdown must read 14 or 15 minutes, e.g. "14:59", which allows for time passing
        // between ordering and reading it.
        assertTrue(left, left.matches("1[45]:\\d\\d"));

        AppDriver.tap(pay.findViewById(R.id.submit_pay));
        Intent wechat = payWith(pay, "微信");
        assertEquals("com.tencent.mm", wechat.getPackage());
        // The pay text handed to the other app must end with the pay path for this trade number.
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).endsWith("pay/" + tradeNo));

        // "had trouble paying" shows the help sheet, whose pay button opens the picker again
        doneDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The help sheet is a DialogFragment found by the tag "dialog", and it is polled for
        // because it is added asynchronously.
        AppDriver.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("dialog") != null, 5000);
        AppDriver.tap(((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.textView7));
        assertEquals("com.eg.android.AlipayGphone", payWith(pay, "支付宝").getPackage());

        // An order message that an open detail has handled is not handed to a detail opened later.
        Shop.open(OrderDetailActivity.class, "tradeNo", "20240101000000001");
        // The push is delivered while a detail for another trade number is open; deliver must
        // return true, which shows the message was accepted.
        assertTrue(PushManager.deliver(RuntimeEnvironment.getApplication(), "{\"type\":\"order\",\"orderStatus\":19}".getBytes()));
        AppDriver.waitUntil(() -> true, 0);

        // "done" opens the order's detail as being updated; the payer has not paid, so it is still unpaid
        doneDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent detail = Shop.started(pay);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tradeNo, ((Order) detail.getParcelableExtra("order")).getTradeNo());
        assertTrue(pay.isFinishing());
        // Status 10 here matches the status a freshly placed order has in PlaceOrderTest, so the
        // done button alone has not changed it.
        assertEquals(10, Shop.status(tradeNo));
        TextView status = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().visible().get().findViewById(R.id.order_status);
        // The new detail must settle on the updating label within ten seconds; the test relies on
        // this to show that the earlier order message was not replayed to it.
        AppDriver.waitUntil(() -> status.getText().toString().equals("订单更新中..."), 10000);
    }

    @Test
    public void aPayScreenLeftBeforeTheCountdownEndsIsNotClosedByIt() throws Exception {
        AppDriver.login();
        String tradeNo = Shop.order(2, 201, 1);
        // Both pay screens get the same lifecycle check; the countdown text lives in count_down on
        // one and in copy_number on the other.
        for (Class<? extends Activity> cls : new Class[]{PayChooseActivity.class, PayOrderActivity.class}) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls,
                    new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("tradeNo", tradeNo)).setup();
            TextView left = screen.get().findViewById(cls == PayChooseActivity.class ? R.id.count_down : R.id.copy_number);
            AppDriver.waitUntil(() -> left.getText().length() > 0, 10000);
            screen.pause().stop().destroy();
            String shown = left.getText().toString();
            // Sixteen minutes of main-looper time is past the roughly fifteen minute countdown, so
            // any timer still running would rewrite the text or set a result.
            ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES);
            assertEquals(shown, left.getText().toString());
            // RESULT_CANCELED is the default, so this proves that nothing set a result after
            // destroy.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
        }
    }

    @Test
    public void unpaidOrderCancelsAtOnceAndAPaidOneShowsTheShopsAnswer() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String unpaid = Shop.order(2, 205, 1);
        // With no payer moves, the order is cancelled straight away and the status becomes -10.
        Activity done = cancel(unpaid);
        String text = Shop.screen(done);
        assertTrue(text, text.contains("订单取消成功") && text.contains("已成功取消订单，请填写取消原因") && !text.contains("失败原因"));
        assertEquals(-10, Shop.status(unpaid));
        RecyclerView reasons = done.findViewById(R.id.result_list);
        AppDriver.waitUntil(() -> Shop.row(reasons, "地址填写错误") != null, 5000);
        AppDriver.tap(Shop.row(reasons, "地址填写错误"));
        AppDriver.tap(done.findViewById(R.id.submit_result));
        AppDriver.waitUntil(done::isFinishing, 10000);
        assertEquals("感谢您的意见", getTextOfLatestToast());
        // After a reason is submitted the screen must finish, show the thanks toast and report
        // result code 1.
        assertEquals(1, shadowOf(done).getResultCode());

        String paid = Shop.order(2, 205, 1);
        // Payer type 1 is applied first, so cancelling no longer succeeds at once: the screen
        // shows the waiting-for-shop reason and the status becomes -21.
        Activity refused = cancel(paid, 1);
        text = Shop.screen(refused);
        assertTrue(text, text.contains("取消失败") && text.contains("失败原因：已通知商家，等待商家处理"));
        assertEquals(-21, Shop.status(paid));
        AppDriver.tap(refused.findViewById(R.id.red_btn));
        // The red button must start a dial intent carrying the shop's phone as a tel URI.
        assertEquals("tel:0577-88000002", shadowOf(refused).getNextStartedActivity().getData().toString());
        AppDriver.tap(refused.findViewById(R.id.submit_result));
        assertTrue(refused.isFinishing());
    }
}
