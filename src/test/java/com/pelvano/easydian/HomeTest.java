/*
 * Robolectric tests of the home tab, run against the stub server. home() starts MainActivity and
 * waits for the first shops. The helpers read views through the fragment that
 * HomeFrag.newInstance() returns. Each request the app sends is logged under the "RentMeRequest{}"
 * tag as JSON: lastQuery parses the newest such entry, and reloaded counts the entries so it can
 * wait for one sent after an action. The tests check that the banner, the categories and the shop
 * rows open the right screens, and that each ranking and filter sends its values and yields the
 * expected shop order.
 */
package com.pelvano.easydian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelvano.easydian.activity.MainActivity;
import com.pelvano.easydian.activity.SearchResultActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.activity.WebActivity;
import com.pelvano.easydian.adapter.ShopAdapter;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.entry.ShopType;
import com.pelvano.easydian.fragment.HomeFrag;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** MainActivity on its home tab, with every permission granted; waits for the first shops. */
    static Activity home() throws Exception {
        AppDriver.server();
        AppDriver.resetStatics();
        // Permissions are granted before the activity is built, so the home tab can go straight to
        // loading shops.
        AppDriver.grantPermissions();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        AppDriver.waitUntil(() -> shops().size() > 0, 10000);
        return main;
    }

    static View view(int id) {
        // resetStatics runs before each activity is built, so the fragment looked up here is never
        // one left over from an earlier test.
        return HomeFrag.newInstance().rootView.findViewById(id);
    }

    static List<ShopInfo> shops() {
        RecyclerView list = (RecyclerView) view(R.id.shop_list);
        // Before the first load sets an adapter this returns an empty list instead of failing, so
        // the waits can poll from the start.
        return list.getAdapter() == null ? new ArrayList<>() : ((ShopAdapter) list.getAdapter()).getData();
    }

    static String ids() {
        StringBuilder sb = new StringBuilder();
        // The ids are joined with commas, e.g. shops 3, 1 and 5 give "3,1,5", which is compared
        // against the expected orders.
        for (ShopInfo s : shops()) sb.append(sb.length() == 0 ? "" : ",").append(s.getShopId());
        return sb.toString();
    }

    /** The row at pos, scrolled into view and laid out. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // scrollToPosition only requests a layout, and the holder exists only after the looper
        // runs it, so the lookup is polled.
        AppDriver.waitUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The last shop-list query the app sent. */
    static JSONObject lastQuery() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RentMeRequest{}");
        // The newest logged request is the current query; if nothing has been logged yet, get(-1)
        // throws.
        return new JSONObject(logs.get(logs.size() - 1).msg);
    }

    /** Waits for the list to be reloaded after an action that clears it. */
    static void reloaded(Runnable action) {
        // The request count is taken before the action, so only a request sent after it can end
        // the wait.
        int before = ShadowLog.getLogsForTag("RentMeRequest{}").size();
        action.run();
        // The wait ends on either shops or a visible no-shop view, because a filter may
        // legitimately return nothing.
        AppDriver.waitUntil(() -> ShadowLog.getLogsForTag("RentMeRequest{}").size() > before
                && (shops().size() > 0 || view(R.id.no_shop).getVisibility() == View.VISIBLE), 10000);
    }

    @Test
    public void homeShowsBannerCategoriesAndShopsAndOpensThem() throws Exception {
        Activity main = home();
        ViewPager banner = (ViewPager) view(R.id.banner);
        // The banner's adapter is polled until it reports five pages.
        AppDriver.waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 5, 10000);
        SVGAImageView svga = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof SVGAImageView) svga = (SVGAImageView) banner.getChildAt(i);
        }
        assertNotNull(svga);
        SVGAImageView anim = svga;
        // The animation loads asynchronously, so the test waits for a drawable before tapping it.
        AppDriver.waitUntil(() -> anim.getDrawable() != null, 5000);
        // The .svga ad has no link: a tap opens nothing.
        banner.setCurrentItem(2, false);
        svga.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        banner.setCurrentItem(1, false);
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web page's URL is built on the stub server's base address, which server() returns.
        assertEquals(AppDriver.server() + "page/ad1", web.getStringExtra("webUrl"));

        RecyclerView types = (RecyclerView) view(R.id.type_list);
        AppDriver.waitUntil(() -> types.getAdapter().getItemCount() == 5, 10000);
        assertTrue(AppDriver.text(row(types, 2)).contains("甜品饮品"));
        row(types, 2).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // A category opens the search screen with an empty keyword and the tapped row's ShopType;
        // row 2 carries category id 3.
        assertEquals("", search.getStringExtra("keyName"));
        assertEquals(3, ((ShopType) search.getSerializableExtra("shopType")).getShopCategoryId());
        Activity category = Robolectric.buildActivity(SearchResultActivity.class, search).setup().visible().get();
        assertEquals("甜品饮品", ((TextView) category.findViewById(R.id.title)).getText().toString());
        // The category screen is built from the captured intent and must list exactly two shops,
        // in this order.
        AppDriver.waitUntil(() -> SearchTest.results(category).size() == 2, 10000);
        assertEquals("江滨甜品屋", SearchTest.results(category).get(0).getShopName());
        assertEquals("东门鲜果茶", SearchTest.results(category).get(1).getShopName());

        RecyclerView list = (RecyclerView) view(R.id.shop_list);
        assertTrue(AppDriver.text(row(list, 0)).contains(shops().get(0).getShopName()));
        row(list, 1).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopGoodsActivity.class.getName(), shop.getComponent().getClassName());
        // The intent carries the tapped row's shop id and an empty QR value.
        assertEquals(shops().get(1).getShopId(), shop.getLongExtra("shopId", 0));
        assertEquals("", shop.getStringExtra("qrCodeValue"));
    }

    @Test
    public void eachRankingAndFilterSendsItsValuesAndOrdersTheShops() throws Exception {
        home();
        // Paging to the end first means each ranking below must start again at page 1.
        pagesToTheEnd();
        // Entry i is the id order expected after choosing ranking row i.
        String[] orders = {"3,1,5,4,2,7,8,6", "3,6,5,2,4,1,7,8", "3,1,5,4,2,7,6,8", "4,5,2,7,1,3,8,6",
                "4,5,2,7,1,8,3,6", "4,6,1,8,3,2,7,5", "5,7,2,3,8,1,6,4"};
        RecyclerView rankings = (RecyclerView) view(R.id.ranking_list);
        for (int i = 0; i < orders.length; i++) {
            // The ranking menu is reopened on each pass, because choosing a row hides it.
            view(R.id.vComprehensiveSort).performClick();
            assertEquals(View.VISIBLE, rankings.getVisibility());
            View item = row(rankings, i);
            reloaded(item::performClick);
            assertEquals(View.GONE, rankings.getVisibility());
            assertEquals(((TextView) item.findViewById(R.id.type_name)).getText(), ((TextView) view(R.id.ranking_name)).getText());
            JSONObject q = lastQuery();
            // Choosing row i sends synthesisOrderType i.
            assertEquals(i + "", q.getString("synthesisOrderType"));
            assertEquals("1", q.getString("pageNo"));
            assertEquals("ranking " + i, orders[i], ids());
        }
        // Nearby and sales override the kept ranking; a service tag filters, and each tab resets the others.
        reloaded(view(R.id.nearby)::performClick);
        assertEquals("1", lastQuery().getString("nearbyOrderType"));
        // Nearby sends nearbyOrderType 1 and gives the same order as ranking 1.
        assertEquals("3,6,5,2,4,1,7,8", ids());
        reloaded(view(R.id.sale)::performClick);
        // Sales clears nearby back to 0.
        assertEquals("0", lastQuery().getString("nearbyOrderType"));
        assertEquals("1", lastQuery().getString("salesVolumeOrderType"));
        assertEquals("2,5,7,1,3,6,4,8", ids());
        String[] tags = {"1", "2", "1,2"};
        String[] tagged = {"5,7,2,3,8,1,6", "5,3,8,1,4", "5,7,2,3,8,1,6,4"};
        for (int i = 0; i < tags.length; i++) {
            view(R.id.select_linear).performClick();
            // The filter menu reuses the ranking list: row i selects tag set i.
            reloaded(row(rankings, i)::performClick);
            JSONObject q = lastQuery();
            assertEquals(tags[i], q.getString("edcfuncTags"));
            assertEquals("0", q.getString("salesVolumeOrderType"));
            // With a tag chosen, the query carries sales 0 and synthesis type 6.
            assertEquals("6", q.getString("synthesisOrderType"));
            assertEquals("tag " + i, tagged[i], ids());
        }
        // A new choice starts paging afresh.
        pagesToTheEnd();
    }

    /** Scrolling to the end asks for page 2; its code -1 ends paging and keeps the list. */
    static void pagesToTheEnd() throws Exception {
        RecyclerView list = (RecyclerView) view(R.id.shop_list);
        // Answers logged before the scroll are skipped, so only an answer to the new page request
        // can match "code=-1".
        int answers = ShadowLog.getLogsForTag("httpManager").size();
        // Bringing the last row into view triggers the request for the next page.
        row(list, shops().size() - 1);
        AppDriver.waitUntil(() -> ShadowLog.getLogsForTag("httpManager").stream().skip(answers)
                .anyMatch(l -> l.msg.contains("code=-1")), 10000);
        assertEquals("2", lastQuery().getString("pageNo"));
        // An empty final page must neither show the no-shop text nor hide the list already loaded.
        assertEquals(View.GONE, view(R.id.no_shop).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
