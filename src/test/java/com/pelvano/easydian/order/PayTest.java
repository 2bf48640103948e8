package com.pelvano.easydian.order;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.PayChooseActivity;
import com.pelvano.easydian.entry.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayTest {

    /** Picks the pay way row in the open picker; returns the intent that the platform's app got. */
    private static Intent payWith(PayChooseActivity pay, String way) {
        RecyclerView ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.way_list);
        AppDriver.waitUntil(() -> Shop.row(ways, way) != null, 5000);
        Shop.tap(Shop.row(ways, way));
        AppDriver.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        return shadowOf(pay).getNextStartedActivity();
    }

    /** The "done?" dialog on the screen. */
    private static AlertDialog doneDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog
                    && AppDriver.text(d.getWindow().getDecorView()).contains("是否完成支付")) return (AlertDialog) d;
        }
        throw new AssertionError("no pay dialog");
    }

    @Test
    public void payingHandsThePayLinkToThePayerAndTheOrderStaysUnpaid() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String tradeNo = Shop.order(2, 201, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayChooseActivity.class).putExtra("tradeNo", tradeNo);
        PayChooseActivity pay = Robolectric.buildActivity(PayChooseActivity.class, intent).setup().visible().get();
        TextView countDown = pay.findViewById(R.id.count_down);
        AppDriver.waitUntil(() -> Shop.screen(pay).contains("鹿城快餐") && countDown.getText().length() > 0, 10000);
        assertTrue(Shop.screen(pay).contains("外卖"));
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("1[45]:\\d\\d"));

        Shop.tap(pay.findViewById(R.id.submit_pay));
        Intent wechat = payWith(pay, "微信");
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).endsWith("pay/" + tradeNo));
        assertEquals("微信", ((TextView) pay.findViewById(R.id.pay_way)).getText().toString());

        // "had trouble paying" shows the help sheet, whose pay button opens the picker again
        doneDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("dialog") != null, 5000);
        DialogFragment help = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("dialog");
        Shop.tap(help.getDialog().findViewById(R.id.textView7));
        Intent alipay = payWith(pay, "支付宝");
        assertEquals("com.eg.android.AlipayGphone", alipay.getPackage());

        // "done" opens the order's detail; the payer has not paid, so it is still unpaid
        doneDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000);
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tradeNo, ((Order) detail.getParcelableExtra("order")).getTradeNo());
        assertTrue(pay.isFinishing());
        assertEquals(10, Shop.status(tradeNo));
    }
}
