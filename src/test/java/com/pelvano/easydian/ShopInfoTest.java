/*
 * Checks the shop info screen reached from a shop's menu: its details, a photo row that opens a
 * paged image browser, the latest comment, and the full comment list with its paging on scroll.
 * shopInfo builds the menu for a shop id, waits for the shop name, taps it and waits until the
 * comment count arrives, so each test that starts from it sees a loaded screen. Paging is driven
 * by bringing rows into view with HomeTest.row. Failures come either from pointing the
 * "easydian.server" property at a port with nothing behind it or from StubServer.failNext, and
 * StubServer.received counts comment list calls. A bare Host activity holds ShopCommentFrag for
 * its own test.
 */
package com.pelvano.easydian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvano.easydian.activity.CommentShopActivity;
import com.pelvano.easydian.activity.ShopActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.fragment.ShopCommentFrag;
import com.pelvano.easydian.utils.TriangleTopView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.pelvano.easydian.HomeTest.row;
import static com.pelvano.easydian.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shop's menu, then its name tapped: the shop info screen once its comment count is in. */
    static Activity shopInfo(long shopId) throws Exception {
        AppDriver.server();
        // An empty qrCodeValue opens the menu with no table.
        Intent intent = new Intent().putExtra("shopId", shopId).putExtra("qrCodeValue", "");
        Activity menu = Robolectric.buildActivity(ShopGoodsActivity.class, intent).setup().visible().get();
        // The name is tapped next, so the tap waits until the server's shop name is shown.
        AppDriver.waitUntil(() -> !text(menu, R.id.shop_name).isEmpty(), 10000);
        tap(menu.findViewById(R.id.shop_name));
        Activity info = AppDriver.next(menu, 5000);
        assertEquals(ShopActivity.class, info.getClass());
        // The count text starts with 共 once the comment count has come in; comment checks made
        // earlier would read empty views.
        AppDriver.waitUntil(() -> text(info, R.id.comment_count).startsWith("共"), 10000);
        return info;
    }

    @Test
    public void shopInfoShowsDetailsPhotosAndTheLatestComment() throws Exception {
        Activity info = shopInfo(3);
        assertEquals("江滨甜品屋", text(info, R.id.title));
        assertEquals("芒果每日新鲜到店，售完即止。", text(info, R.id.shop_notice));
        assertEquals("地址：浙江省温州市鹿城区江滨西路88号", text(info, R.id.shop_addr));
        assertEquals("营业时间：11:00-22:30", text(info, R.id.shop_time));
        assertEquals("4.9分", text(info, R.id.shop_score_second));
        RecyclerView photos = info.findViewById(R.id.shop_image_list);
        assertEquals(3, photos.getAdapter().getItemCount());
        // Tapping the second photo opens the browser at page index 1, with the three photos as its
        // pages.
        tap(row(photos, 1));
        Dialog browser = ShadowDialog.getLatestDialog();
        // findPager walks the dialog's decor view to reach the pager.
        ViewPager pager = findPager(browser.getWindow().getDecorView());
        assertTrue(browser.isShowing());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        browser.dismiss();

        assertEquals("共2条评论", text(info, R.id.comment_count));
        // The latest comment arrives separately from the count, so it is waited for on its own.
        AppDriver.waitUntil(() -> text(info, R.id.user_name).equals("林**"), 10000);
        assertEquals("杨枝甘露超好喝！", text(info, R.id.content));
        assertEquals("掌柜回复：谢谢亲~", text(info, R.id.reply_content));
        RecyclerView images = info.findViewById(R.id.image_list);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(View.GONE, info.findViewById(R.id.no_data).getVisibility());

        tap(info.findViewById(R.id.more_comment));
        Activity all = AppDriver.next(info, 5000);
        assertEquals(CommentShopActivity.class, all.getClass());
        RecyclerView list = all.findViewById(R.id.comment_list);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        assertTrue(AppDriver.text(row(list, 1)).contains("环境好，甜品精致。"));

        // the row with photos bound again, as when recycled: one spacing, and one tap opens one browser
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        // Binding row 0 a second time must not stack another decoration on its photo grid or
        // another click handler. The decoration count stays 1, and one tap adds exactly one shown
        // dialog.
        list.getAdapter().bindViewHolder(holder, 0);
        RecyclerView grid = holder.itemView.findViewById(R.id.image_list);
        assertEquals(1, grid.getItemDecorationCount());
        // The dialog count is taken just before the tap, so dialogs from earlier steps don't skew
        // the comparison.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(row(grid, 2));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** A view no screen holds yet: drawn twice, it draws one outline, not two. */
    @Test
    public void triangleTopViewDrawsOneOutlineEachTime() {
        // The view is drawn without being attached to any window.
        TriangleTopView v = new TriangleTopView(RuntimeEnvironment.getApplication());
        int[] points = new int[1];
        // The override records the length of the path's approximation at a 1 px tolerance, each
        // call replacing the last. An outline added to on every draw would give a longer array the
        // second time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                points[0] = path.approximate(1f).length;
            }
        };
        v.draw(canvas);
        int once = points[0];
        v.draw(canvas);
        assertEquals(once, points[0]);
    }

    /**
     * Depth-first search of the view tree that returns the first ViewPager found, or null when
     * there is none.
     */
    static ViewPager findPager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void noCommentsShowTheEmptyTextAndAllCommentsArePagedToTheEnd() throws Exception {
        // Shop 8 has no comments, so the empty text shows and the comment block is gone.
        Activity info = shopInfo(8);
        assertEquals("共0条评论", text(info, R.id.comment_count));
        assertEquals(View.VISIBLE, info.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.has_linear).getVisibility());

        // Shop 7's all-comments screen is built directly, and its first page fills 10 rows.
        Intent intent = new Intent().putExtra("shopId", 7L);
        // The count is taken before the screen exists, so later checks count only this screen's
        // requests.
        int calls = StubServer.received("Comment_list");
        Activity all = Robolectric.buildActivity(CommentShopActivity.class, intent).setup().visible().get();
        RecyclerView list = all.findViewById(R.id.comment_list);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
        assertTrue(AppDriver.text(row(list, 0)).contains("水果很新鲜。"));
        // The second page fails on the network; the next scroll to the end asks for it again.
        System.setProperty("easydian.server", "http://127.0.0.1:1/");
        // Bringing row 9, the last loaded, into view asks for the next page.
        row(list, 9);
        AppDriver.waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The property is pointed back at the stub server before the retry.
        AppDriver.server();
        // Rows 0 to 9 are brought into view in turn, so the list reaches its end again and asks
        // for page 2 once more.
        for (int i = 0; i < 10; i++) row(list, i);
        // Page 2 adds 2 rows: 10 + 2 = 12.
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 12, 10000);
        assertTrue(AppDriver.text(row(list, 11)).contains("价格实惠。"));
        // The third page answers -1; paging has then ended: scrolling back to the end asks for nothing more.
        AppDriver.waitUntil(() -> StubServer.received("Comment_list") == calls + 3, 10000);
        row(list, 0);
        row(list, 11);
        // A condition that is already true turns this into a short pause, so a request the scrolls
        // started would have time to be counted.
        AppDriver.waitUntil(() -> true, 200);
        assertEquals(calls + 3, StubServer.received("Comment_list"));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** An empty screen to hold a fragment that no screen of the app shows. */
    public static class Host extends RxAppCompatActivity {
    }

    @Test
    public void aCommentPageThatFailedIsAskedForAgain() throws Exception {
        AppDriver.server();
        // The fragment gets only a shopId argument; commitNow makes its rootView ready on the next
        // line.
        ShopCommentFrag frag = new ShopCommentFrag();
        Bundle args = new Bundle();
        args.putLong("shopId", 7);
        frag.setArguments(args);
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        RecyclerView list = frag.rootView.findViewById(R.id.comment_list);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
        // Page 2 fails, then comes when the user scrolls back up and to the end again.
        StubServer.failNext("Comment_list");
        // failNext makes the stub answer the next comment list call with an error, shown as the
        // busy toast rather than the network one.
        row(list, 9);
        AppDriver.waitUntil(() -> "服务器繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Scrolling far up and then back to row 9 is the gesture that asks for the failed page
        // again.
        list.scrollBy(0, -100000);
        row(list, 9);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 12, 10000);
        assertTrue(AppDriver.text(row(list, 11)).contains("价格实惠。"));
    }
}
