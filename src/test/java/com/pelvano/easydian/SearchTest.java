/*
 * Drives the search screens in Robolectric against the stub server. The home search bar opens the
 * search screen, typed words open a result list of shops, and each search is kept as a tag in a
 * history list that outlives the screen. The helpers history, search and results read and drive
 * views by id and are shared by the tests. search also checks that the button label switches
 * between 搜索 and 取消 around a tap. Result screens are also built directly from an Intent carrying
 * "keyName", which covers a blank key and a key that no shop matches.
 */
package com.pelvano.easydian;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvano.easydian.activity.SearchActivity;
import com.pelvano.easydian.activity.SearchResultActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.adapter.ShopAdapter;
import com.pelvano.easydian.entry.ShopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.pelvano.easydian.AppDriver.tap;
import static com.pelvano.easydian.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Joins the trimmed text of each history row with single spaces, in list order. An empty
     * history gives "" and two tags give "first second". Rows are read through HomeTest.row once
     * for each item the adapter counts.
     */
    static String history(Activity search) {
        RecyclerView list = search.findViewById(R.id.history_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) sb.append(AppDriver.text(row(list, i)).trim()).append(' ');
        return sb.toString().trim();
    }

    /**
     * With text in the field the button must read 搜索, and after the tap it must read 取消. Returns
     * the activity the tap started, waited for up to 5000 ms by AppDriver.next.
     */
    static Activity search(Activity search, String words) throws Exception {
        ((EditText) search.findViewById(R.id.search_content)).setText(words);
        TextView button = search.findViewById(R.id.cancel_btn);
        assertEquals("搜索", button.getText().toString());
        tap(button);
        assertEquals("取消", button.getText().toString());
        return AppDriver.next(search, 5000);
    }

    /**
     * Reads the adapter's data list directly, so a wait on its size sees the shops once the
     * server's answer is bound.
     */
    static List<ShopInfo> results(Activity result) {
        return ((ShopAdapter) ((RecyclerView) result.findViewById(R.id.shop_list)).getAdapter()).getData();
    }

    @Test
    public void searchesAreKeptAsTagsThatSearchAgainAndCanBeCleared() throws Exception {
        Activity main = HomeTest.home();
        tap(HomeTest.view(R.id.search_linear));
        Activity search = AppDriver.next(main, 5000);
        assertEquals(SearchActivity.class, search.getClass());
        // Clearing first keeps tags left by earlier tests out of the string comparisons below.
        tap(search.findViewById(R.id.clean_btn));
        assertEquals("", history(search));

        // The surrounding spaces are trimmed, so the result title reads the word without them.
        Activity result = search(search, " 柠檬 ");
        assertEquals("柠檬", ((TextView) result.findViewById(R.id.title)).getText().toString());
        AppDriver.waitUntil(() -> results(result).size() == 2, 10000);
        assertEquals("江滨甜品屋", results(result).get(0).getShopName());
        assertEquals("鹿城快餐", results(result).get(1).getShopName());
        row(result.findViewById(R.id.shop_list), 1).performClick();
        Intent shop = shadowOf(result).getNextStartedActivity();
        assertEquals(ShopGoodsActivity.class.getName(), shop.getComponent().getClassName());
        // The second row carries shop id 2 into the menu screen.
        assertEquals(2, shop.getLongExtra("shopId", 0));

        // Both searches start from the same search screen, which stays open beneath each result
        // screen.
        search(search, "馄饨");
        search(search, "柠檬");
        // The latest search comes first, and searching 柠檬 again adds no second tag: two searches
        // of it and one of 馄饨 give "柠檬 馄饨".
        assertEquals("柠檬 馄饨", history(search));
        RecyclerView tags = search.findViewById(R.id.history_list);
        View first = row(tags, 0), second = row(tags, 1);
        // An equal top and a larger left edge place the two tags side by side in one row, not
        // stacked.
        assertTrue(first.getTop() == second.getTop() && second.getLeft() > first.getLeft());
        // Tapping a tag runs its word as a new search on a new result screen.
        row(tags, 1).performClick();
        Activity again = AppDriver.next(search, 5000);
        assertEquals(SearchResultActivity.class, again.getClass());
        AppDriver.waitUntil(() -> results(again).size() == 1, 10000);
        assertEquals("小南门馄饨", results(again).get(0).getShopName());

        // The history is stored: a new search screen shows it, and clearing it there empties the store.
        Activity reopened = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        assertEquals("柠檬 馄饨", history(reopened));
        tap(reopened.findViewById(R.id.clean_btn));
        assertEquals("", history(reopened));
        // A second fresh screen reads the store again, so an empty history here shows the clear
        // reached storage and not just one screen's list.
        assertEquals("", history(Robolectric.buildActivity(SearchActivity.class).setup().visible().get()));

        // Blank text is no search: the button stays 取消 and only closes the screen.
        ((EditText) reopened.findViewById(R.id.search_content)).setText("   ");
        // With only blanks in the field the button keeps its cancel label.
        TextView button = reopened.findViewById(R.id.cancel_btn);
        assertEquals("取消", button.getText().toString());
        tap(button);
        // The tap finishes the screen, starts no result screen and adds nothing to the history.
        assertTrue(reopened.isFinishing());
        assertNull(shadowOf(reopened).getNextStartedActivity());
        assertEquals("", history(reopened));
    }

    @Test
    public void aBlankKeyWithNoCategoryListsTheShops() throws Exception {
        // e.g. a blank key kept in the search history from before blank searches were refused
        AppDriver.server();
        // An empty keyName and no category extra: the title shows empty and the list still fills
        // with shops.
        Intent intent = new Intent().putExtra("keyName", "");
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
        assertEquals("", ((TextView) result.findViewById(R.id.title)).getText().toString());
        AppDriver.waitUntil(() -> results(result).size() > 0, 10000);
    }

    @Test
    public void aSearchWithNoMatchShowsTheNoShopText() throws Exception {
        AppDriver.server();
        // No stubbed shop matches this key, so the no-shop view shows and the list is hidden with
        // an empty data list.
        Intent intent = new Intent().putExtra("keyName", "寿司");
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
        AppDriver.waitUntil(() -> result.findViewById(R.id.no_shop).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, result.findViewById(R.id.shop_list).getVisibility());
        assertEquals(0, results(result).size());
    }
}
