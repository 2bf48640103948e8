/*
 * Checks the address chooser opened from the home address bar after logging in. The home shop list
 * must have loaded first. The address screen must then show the current location's street, a saved
 * address and the places nearby. Picking a nearby place and going back must set the bar to that
 * place and save its latitude. It must also reload the shop list, which the test detects by a new
 * first item.
 */
package com.pelvano.easydian.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.MineAddressActivity;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddressTest {

    /** Job 1: from the home address bar, the fix, the places nearby and the saved addresses; a pick reloads the shops. */
    @Test
    public void pickingANearbyPlaceReloadsTheHomeShopsForIt() throws Exception {
        AppDriver.grantPermissions();
        Activity main = AppDriver.login();
        RecyclerView shops = main.findViewById(R.id.shop_list);
        // The shop list fills asynchronously, so the test waits for its first load.
        AppDriver.waitUntil(() -> shops.getAdapter() != null && shops.getAdapter().getItemCount() > 0, 10000);

        AppDriver.touch(main.findViewById(R.id.top_addr));
        // The one-slot array goes to open, and its element goes to back below, together with main
        // and the address screen.
        Intent[] started = new Intent[1];
        Activity mine = Screens.open(main, started);
        assertEquals(MineAddressActivity.class, mine.getClass());
        TextView fix = mine.findViewById(R.id.address);
        // The location fix is resolved to this street asynchronously.
        AppDriver.waitUntil(() -> fix.getText().toString().equals("示例路1号"), 10000);
        Screens.row(mine.findViewById(R.id.address_list), "江滨西路88号江滨花园小区");
        RecyclerView nearby = mine.findViewById(R.id.nearby_list);
        Screens.row(nearby, "示例广场");

        // The first shop object is kept to detect the reload by identity.
        Object firstShop = ((com.chad.library.adapter.base.BaseQuickAdapter<?>) shops.getAdapter()).getItem(0);
        Screens.row(nearby, "西山公园").performClick();
        Screens.back(main, started[0], mine);

        assertEquals("西山公园", ((TextView) main.findViewById(R.id.top_addr)).getText().toString());
        // The picked place's latitude is saved as a string preference.
        assertEquals("28.0173", PreferenceUtil.readStringValue(main, "latitude"));
        // Compared by identity, so a reload that yields equal content still counts once the item
        // object differs.
        AppDriver.waitUntil(() -> shops.getAdapter().getItemCount() > 0
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?>) shops.getAdapter()).getItem(0) != firstShop, 10000);
        assertTrue(AppDriver.text(shops).contains("南塘小厨"));
    }
}
