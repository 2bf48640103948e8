package com.pelvano.easydian;

import android.app.Activity;
import android.content.Intent;

import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.fragment.HomeFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void aTableCodeOpensTheShopsMenuForTheTableAndAnUnknownOneNothing() throws Exception {
        Activity main = HomeTest.home();
        HomeFrag.newInstance().setCaptureResult("8-C02");
        AppDriver.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopGoodsActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(8, menu.getLongExtra("shopId", 0));
        assertEquals("8-C02", menu.getStringExtra("qrCodeValue"));

        // A table that already has an open order opens that order: OrdersTest covers it.
        // A code naming no table of the shop opens nothing and says so.
        HomeFrag.newInstance().setCaptureResult("3-X9");
        AppDriver.waitUntil(() -> "无效的桌台二维码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
