/*
 * Covers the map screens reached from the address form and from the user's address screen: moving
 * the map centre and confirming, what happens when map lookups fail, and keyword tips. Activities
 * are chained with Screens.open and Screens.back as in the address tests, and results are read
 * from the Robolectric shadow of the calling activity.
 */
package com.pelvano.easydian.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AddressActivity;
import com.pelvano.easydian.activity.MapActivity;
import com.pelvano.easydian.activity.MineAddressActivity;
import com.pelvano.easydian.activity.MyMapActivity;
import com.pelvano.easydian.entry.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPickTest {

    /** Job 3: the address field opens the map at the stored fix; the place under the moved centre comes back. */
    @Test
    public void confirmingTheMovedMapFillsTheAddressField() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        Activity add = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().visible().get();
        // Tapping the address field starts the map activity.
        AppDriver.tap(add.findViewById(R.id.user_address));
        Intent[] started = new Intent[1];
        Activity map = Screens.open(add, started);
        assertEquals(MapActivity.class, map.getClass());
        MapView view = map.findViewById(R.id.map_view);
        // The camera opens at the stored fix, compared with a tolerance of 1e-6 degrees.
        assertEquals(28.021994, view.getMap().getCameraPosition().target.latitude, 1e-6);

        // moveCamera sets the new centre without gestures; header_right then confirms, and the
        // place at that centre comes back to the form's address field.
        view.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.019870, 120.652410)));
        AppDriver.tap(map.findViewById(R.id.header_right));
        Screens.back(add, started[0], map);
        assertEquals("人民中路200号", ((TextView) add.findViewById(R.id.user_address)).getText().toString());
    }

    /** With the map services failing (no network), the nearby list stays empty and confirming a map shows a toast. */
    @Test
    public void failedMapSearchesLeaveTheScreensUp() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        // Set before any screen starts and cleared in finally, so later tests in the same JVM run
        // without it.
        System.setProperty("easydian.amap.code", "1804");
        try {
            Activity mine = Robolectric.buildActivity(MineAddressActivity.class, new Intent()).setup().visible().get();
            // The screen's own address still loads, which leaves only the nearby list empty.
            AppDriver.waitUntil(() -> ((TextView) mine.findViewById(R.id.address)).getText().toString().equals("示例路1号"), 10000);
            assertEquals(0, ((RecyclerView) mine.findViewById(R.id.nearby_list)).getAdapter().getItemCount());
            AppDriver.tap(mine.findViewById(R.id.search_linear));
            // The started intent is not kept, because this map screen is never finished here.
            Activity map = Screens.open(mine, new Intent[1]);
            AppDriver.tap(map.findViewById(R.id.header_right));
            assertEquals("获取地址失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(map.isFinishing());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMapActivity.class)
                    .putExtra("latitude", "28.021994").putExtra("longitude", "120.641956");
            Activity myMap = Robolectric.buildActivity(MyMapActivity.class, intent).setup().visible().get();
            // Reset so the check below cannot pass on the toast left by the first map screen.
            ShadowToast.reset();
            // On this map screen the confirm tap is on header_layout.
            AppDriver.tap(myMap.findViewById(R.id.header_layout));
            assertEquals("获取地址失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(myMap.isFinishing());
        } finally {
            System.clearProperty("easydian.amap.code");
        }
    }

    /** Typed text shows the matching places; a tapped tip goes back through the choosing screen as the address. */
    @Test
    public void aTappedTipIsReturnedAsTheChosenAddress() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        Activity mine = Robolectric.buildActivity(MineAddressActivity.class, new Intent()).setup().visible().get();
        AppDriver.waitUntil(() -> ((TextView) mine.findViewById(R.id.address)).getText().toString().equals("示例路1号"), 10000);
        AppDriver.tap(mine.findViewById(R.id.search_linear));
        Intent[] started = new Intent[1];
        Activity map = Screens.open(mine, started);

        ((SearchView) map.findViewById(R.id.keyWord)).setQuery("南塘", false);
        ListView tips = map.findViewById(R.id.inputtip_list);
        // The adapter may still be null at first, so both the adapter and a non-zero count are
        // polled for.
        AppDriver.waitUntil(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0, 10000);
        assertEquals(1, tips.getAdapter().getCount());
        assertTrue(AppDriver.text(tips.getAdapter().getView(0, null, tips)).contains("南塘美食街"));
        // Passes the view for position 0 with id 0, as a real tap on the first tip would.
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        Screens.back(mine, started[0], map);

        // The address screen passes the chosen place on as its own result with code 1 and
        // finishes.
        assertTrue(mine.isFinishing());
        assertEquals(1, shadowOf(mine).getResultCode());
        UserAddress chosen = (UserAddress) shadowOf(mine).getResultIntent().getSerializableExtra("userAddress");
        assertEquals("南塘街126号", chosen.getAddress());
        // The latitude comes back as the string 28.01064, without the trailing zero of 28.010640.
        assertEquals("28.01064", chosen.getLatitude());
    }
}
