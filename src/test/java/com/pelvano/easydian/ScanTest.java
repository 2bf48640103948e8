package com.pelvano.easydian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.fragment.HomeFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void aTableCodeOpensTheShopsMenuForTheTableAndAnUnknownOneNothing() throws Exception {
        Activity main = HomeTest.home();
        // A touch on 扫码 asks for the camera when it is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AppDriver.touch(HomeTest.view(R.id.top_code));
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(main).getNextStartedActivity(); // the system's permission screen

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
        // A code with no shop number before its dash is refused the same way.
        ShadowToast.reset();
        HomeFrag.newInstance().setCaptureResult("A01");
        assertEquals("无效的桌台二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
