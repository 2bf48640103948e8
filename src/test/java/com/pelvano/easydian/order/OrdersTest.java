/*
 * Covers the orders tab, the order buttons for each status, the order detail, table scans and
 * comments, with orders made and advanced on the stub server through Shop helpers before the
 * screens open. The list field points at whichever RecyclerView the current test reads, and
 * orders() and row() go through that list's BaseQuickAdapter data. buttons() reads the pair of
 * order buttons as black/red text, and tap() presses a row or a button in it and returns the
 * intent then started from the main activity.
 */
package com.pelvano.easydian.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AlbumActivity;
import com.pelvano.easydian.activity.CancelResultActivity;
import com.pelvano.easydian.activity.CommentOrderActivity;
import com.pelvano.easydian.activity.CommentShopActivity;
import com.pelvano.easydian.activity.MainActivity;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.PayChooseActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.fragment.HomeFrag;
import com.pelvano.easydian.fragment.OrderButton;
import com.pelvano.easydian.fragment.OrderFrag;
import com.pelvano.easydian.fragment.OrderListFrag;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.uploadImage.PhotoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrdersTest {
    private RecyclerView list;

    /**
     * The unchecked cast types the adapter's data as Order for the lookups below.
     */
    @SuppressWarnings("unchecked")
    private List<Order> orders() {
        return ((BaseQuickAdapter<Order>) list.getAdapter()).getData();
    }

    /**
     * Finds the first order whose product subject equals s, scrolls to it and idles the main
     * looper so its holder is bound; throws AssertionError when none matches.
     */
    private View row(String s) {
        for (int i = 0; i < orders().size(); i++) {
            if (orders().get(i).getProductSubject().equals(s)) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no order " + s);
    }

    /**
     * A hidden button reads as "-": a hidden black button and a red one showing 联系商家 give -/联系商家.
     */
    private static String buttons(View v) {
        TextView black = v.findViewById(R.id.black_btn), red = v.findViewById(R.id.red_btn);
        return (black.getVisibility() == View.VISIBLE ? black.getText() : "-") + "/" + (red.getVisibility() == View.VISIBLE ? red.getText() : "-");
    }

    /**
     * button 0 taps the whole row, and any other id taps that view inside it.
     */
    private Intent tap(Activity main, String s, int button) {
        AppDriver.tap(button == 0 ? row(s) : row(s).findViewById(button));
        return Shop.started(main);
    }

    @Test
    public void ordersTabPagesTheOrdersAndEachButtonDoesWhatItsStatusSays() throws Exception {
        AppDriver.grantPermissions();
        Activity main = AppDriver.login();
        // Seven orders at shop 2 plus four at shop 3 add eleven, more than the ten the first load
        // waits for.
        for (int i = 0; i < 7; i++) Shop.order(2, 204, 1);
        String unpaid = Shop.order(3, 301, 1), paid = Shop.order(3, 303, 1), served = Shop.order(3, 304, 1), done = Shop.order(3, 306, 2);
        // Shop.move steps each order through statuses on the server, and confirming done takes it
        // one step further.
        Shop.move(paid, 1);
        Shop.move(served, 1, 2, 3);
        Shop.move(done, 1, 2, 3);
        Shop.post("Order_confirmOrder", "tradeNo", done);
        int total = 0;
        // Counts every order the server returns, page by page, until a page answers with a code
        // other than 1; each page is asked for twice, once for the code and once for the data.
        for (int page = 1; Shop.post("Order_myOrders", "pageNo", page).get("code").getAsInt() == 1; page++) {
            total += Shop.post("Order_myOrders", "pageNo", page).getAsJsonArray("data").size();
        }

        AppDriver.tap(main.findViewById(R.id.sect_order));
        list = OrderListFrag.newInstance().getView().findViewById(R.id.order_list);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() >= 10, 10000);
        // Scrolling to the last row makes the list ask for the next page, until it holds every
        // counted order.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        int all = total;
        AppDriver.waitUntil(() -> orders().size() == all, 10000);

        assertEquals("取消订单/去支付", buttons(row("芒果班戟")));
        assertEquals("取消订单/联系商家", buttons(row("双皮奶")));
        assertEquals("取消订单/确认送达", buttons(row("红豆沙")));
        assertEquals("再来一单/去评论", buttons(row("柠檬水")));

        // The red button on an unpaid order starts an activity with the Order parcelable under
        // order.
        assertEquals(unpaid, ((Order) tap(main, "芒果班戟", R.id.red_btn).getParcelableExtra("order")).getTradeNo());
        // Cancelling starts the cancel result screen and leaves the order at status -10 on the
        // server.
        assertEquals(CancelResultActivity.class.getName(), tap(main, "芒果班戟", R.id.black_btn).getComponent().getClassName());
        assertEquals(-10, Shop.status(unpaid));
        assertTrue(tap(main, "双皮奶", R.id.red_btn).getData().toString().startsWith("tel:"));
        // The black button on a paid order is handled in place: the row text changes and the
        // server status becomes -21.
        AppDriver.tap(row("双皮奶").findViewById(R.id.black_btn));
        AppDriver.waitUntil(() -> AppDriver.text(row("双皮奶")).contains("退款申请中"), 10000);
        assertEquals(-21, Shop.status(paid));
        AppDriver.tap(row("红豆沙").findViewById(R.id.red_btn));
        AppDriver.waitUntil(() -> AppDriver.text(row("红豆沙")).contains("待评价"), 10000);
        assertEquals(35, Shop.status(served));

        Intent comment = tap(main, "柠檬水", R.id.red_btn);
        assertEquals(CommentOrderActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(done, comment.getStringExtra("tradeNo"));
        // Shop 3's cart is emptied first, so the buyCount of 2 checked next can only come from
        // reordering done, which was made with 2.
        Shop.emptyCart(3);
        assertEquals(3L, tap(main, "柠檬水", R.id.black_btn).getLongExtra("shopId", 0));
        assertEquals(2, Shop.lines(3).get(0).getAsJsonObject().get("buyCount").getAsInt());
        // Tapping the whole row opens the detail with the same Order.
        Intent detail = tap(main, "柠檬水", 0);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(done, ((Order) detail.getParcelableExtra("order")).getTradeNo());
    }

    @Test
    public void listsLoadWhenAskedEarlyRetryAFailedPageIgnoreTitleTapsAndGoWithTheirScreen() throws Exception {
        AppDriver.login();
        for (int i = 0; i < 11; i++) Shop.order(2, 204, 1);
        int total = 0;
        for (int page = 1; Shop.post("Order_myOrders", "pageNo", page).get("code").getAsInt() == 1; page++) {
            total += Shop.post("Order_myOrders", "pageNo", page).getAsJsonArray("data").size();
        }
        int all = total;
        // asked for before the main screen has built the list, as after placing an order
        AppDriver.resetStatics();
        OrderListFrag.newInstance().updateOrderList();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible();
        AppDriver.tap(c.get().findViewById(R.id.sect_order));
        OrderListFrag orderList = OrderListFrag.newInstance();
        list = orderList.getView().findViewById(R.id.order_list);
        AppDriver.waitUntil(() -> orders().size() >= 10, 10000);
        AppDriver.tap(orderList.getView().findViewById(R.id.title));

        OrderFrag frag = OrderFrag.newInstance();
        // OrderFrag is added on its own into android.R.id.content and committed now, so its view
        // exists at once; from here orders() reads this fragment's list.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        AppDriver.tap(frag.getView().findViewById(R.id.text_input_password_toggle));
        list = frag.getView().findViewById(R.id.old_pass_word);
        frag.updateOrderList();
        // updateOrderList loads the first page of ten.
        AppDriver.waitUntil(() -> orders().size() == 10, 10000);
        // page 2 fails on a dead server once the list (hidden in its layout) shows its last row, and is
        // asked for again when that row shows again
        System.setProperty(HttpManager.SERVER_PROPERTY, "http://127.0.0.1:1/");
        // submit_comment is made visible first, since the list's last row shows only then.
        frag.getView().findViewById(R.id.submit_comment).setVisibility(View.VISIBLE);
        list.scrollToPosition(9);
        AppDriver.waitUntil(() -> "网络连接失败，请稍后重试".equals(getTextOfLatestToast()), 10000);
        AppDriver.server();
        // Each poll scrolls to the last row and rebinds it, which asks for the failed page again
        // until the list holds every counted order.
        AppDriver.waitUntil(() -> {
            list.scrollToPosition(orders().size() - 1);
            list.getAdapter().notifyItemChanged(orders().size() - 1);
            return orders().size() == all;
        }, 10000);

        c.pause().stop().destroy();
        // Once the main screen is destroyed, newInstance gives new fragments instead of the old
        // ones.
        assertNotSame(orderList, OrderListFrag.newInstance());
        assertNotSame(frag, OrderFrag.newInstance());
    }

    @Test
    public void buttonsFollowTheOrderStatus() {
        // Each case is "status category black/red": "30 5 取消订单/菜已上齐" sets status 30 and category 5
        // and expects both buttons with those texts, while "-10 3 -/-" hides both.
        String[] cases = {"20 3 取消订单/联系商家", "30 5 取消订单/菜已上齐", "40 3 再来一单/-", "-10 3 -/-", "-25 3 -/联系商家", "-50 3 -/联系商家"};
        // One inflated row serves every case, so matchingStatus must set both buttons each time or
        // an earlier case's state would stay.
        View row = View.inflate(RuntimeEnvironment.getApplication(), R.layout.item_order, null);
        for (String c : cases) {
            Order order = new Order();
            order.setOrderStatus(Integer.parseInt(c.split(" ")[0]));
            order.setOrderCategory(Integer.parseInt(c.split(" ")[1]));
            OrderButton.matchingStatus(row.findViewById(R.id.black_btn), row.findViewById(R.id.red_btn), order);
            // The case string is the failure message.
            assertEquals(c, c.split(" ")[2], buttons(row));
        }
    }

    @Test
    public void detailShowsTheOrderCopiesItsNumberAndAsksForARefund() throws Exception {
        AppDriver.login();
        // Two of goodsId 202 and one of 204 at shop 2, moved one step.
        String tradeNo = Shop.order(2, 202, 2, 204, 1);
        Shop.move(tradeNo, 1);
        OrderDetailActivity a = Shop.open(OrderDetailActivity.class, "tradeNo", tradeNo);
        Shop.waitFor(a, "待接单");
        String text = Shop.screen(a);
        assertTrue(text, text.contains("红烧排骨饭") && text.contains("卤蛋") && text.contains("商家配送") && text.contains(tradeNo)
                && text.contains("支付宝") && text.contains("收货地址") && text.contains("¥57.0") && !text.contains("继续点餐"));
        // btn_linear holds both order buttons.
        assertEquals("取消订单/联系商家", buttons(a.findViewById(R.id.btn_linear)));

        AppDriver.tap(a.findViewById(R.id.copy_number));
        assertEquals(tradeNo, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功.", getTextOfLatestToast());
        AppDriver.tap(a.findViewById(R.id.black_btn));
        // Asking for a refund shows a confirm popup, and its sure button sends the request.
        AppDriver.tap(Shop.popup().findViewById(R.id.sure));
        Shop.waitFor(a, "退款申请中");
        assertEquals(-21, Shop.status(tradeNo));
    }

    @Test
    public void afterPayingTheDetailWaitsForThePush() throws Exception {
        AppDriver.login();
        EventBus.getDefault().removeAllStickyEvents();
        String tradeNo = Shop.order(2, 207, 1);
        Order order = new Order();
        order.setTradeNo(tradeNo);
        // Opened with an Order that holds only the tradeNo and update true, the detail shows its
        // updating text until a push arrives.
        OrderDetailActivity a = Shop.open(OrderDetailActivity.class, "order", order, "update", true);
        Shop.waitFor(a, "订单更新中...");
        // Changing the order on the server alone does not change the screen; the order push with
        // status 35 makes it reload.
        Shop.move(tradeNo, 1, 2, 3);
        Shop.post("Order_confirmOrder", "tradeNo", tradeNo);
        PushManager.deliver(a, ("{\"type\":\"order\",\"tradeNo\":\"" + tradeNo + "\",\"orderStatus\":35}").getBytes("UTF-8"));
        Shop.waitFor(a, "待评价");
        assertEquals("再来一单/去评论", buttons(a.findViewById(R.id.btn_linear)));
    }

    @Test
    public void scanningATableWithAnOpenOrderShowsItAndDinersGoOnOrdering() throws Exception {
        AppDriver.grantPermissions();
        Activity main = AppDriver.login();
        // Cart_detail with the table code 3-T2 gives the table's cart id, which the update must
        // carry.
        long cart = Shop.post("Cart_detail", "shopId", 3, "qrCodeValue", "3-T2").getAsJsonObject("data").get("shoppingCartId").getAsLong();
        Shop.post("Cart_updateToCart", "goodsId", 303, "buyCount", 1, "shoppingCartId", cart);
        // orderCategory 5 with the table code submits an order for that table.
        String tradeNo = Shop.post("Order_subOrder", "shopId", 3, "orderCategory", 5, "qrCodeValue", "3-T2",
                "productData", "[{\"goodsId\":303,\"buyCount\":1}]").getAsJsonObject("data").get("tradeNo").getAsString();

        // Feeding the scan result 3-T2 to the home fragment opens that table's open order instead
        // of the menu.
        HomeFrag.newInstance().setCaptureResult("3-T2");
        OrderDetailActivity a = (OrderDetailActivity) AppDriver.next(main, 10000);
        Shop.waitFor(a, "继续点餐");
        String text = Shop.screen(a);
        assertTrue(text, text.contains(tradeNo) && text.contains("桌号") && text.contains("T2") && text.contains("到店吃"));
        // The detail tells the home screen the order changed, though no order row was tapped.
        shadowOf(main).receiveResult(a.getIntent(), 1, null);
        // Going on ordering starts the menu with the same table code, and the table's cart still
        // answers with code 1.
        AppDriver.tap(a.findViewById(R.id.buy_again));
        Intent shop = Shop.started(a);
        assertEquals(ShopGoodsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("3-T2", shop.getStringExtra("qrCodeValue"));
        assertEquals(1, Shop.post("Cart_detail", "shopId", 3, "qrCodeValue", "3-T2").get("code").getAsInt());
    }

    @Test
    public void aCommentRetriedAfterAFailedPostSendsItsTextOnce() throws Exception {
        AppDriver.login();
        String tradeNo = Shop.order(2, 202, 1);
        Shop.move(tradeNo, 1, 2, 3);
        Shop.post("Order_confirmOrder", "tradeNo", tradeNo);
        CommentOrderActivity a = Shop.open(CommentOrderActivity.class, "tradeNo", tradeNo);
        ((EditText) a.findViewById(R.id.comment_content)).setText("鱼丸很鲜");
        // Port 1 on localhost refuses connections, so the first submit fails; the finally block
        // restores the stub server even if the wait fails.
        System.setProperty("easydian.server", "http://127.0.0.1:1/");
        try {
            AppDriver.tap(a.findViewById(R.id.submit_comment));
            AppDriver.waitUntil(() -> "网络连接失败，请稍后重试".equals(getTextOfLatestToast()), 10000);
        } finally {
            AppDriver.server();
        }
        // The retry posts once: the shop's newest comment has exactly the typed text, not doubled.
        AppDriver.tap(a.findViewById(R.id.submit_comment));
        AppDriver.waitUntil(a::isFinishing, 10000);
        JsonObject posted = Shop.post("Comment_list", "shopId", 2, "pageNo", 1).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("鱼丸很鲜", posted.get("content").getAsString());
    }

    @Test
    public void commentWithStarsTagTextAndAPhotoShowsAmongTheShopsComments() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String tradeNo = Shop.order(2, 202, 1);
        Shop.move(tradeNo, 1, 2, 3);
        Shop.post("Order_confirmOrder", "tradeNo", tradeNo);
        CommentOrderActivity a = Shop.open(CommentOrderActivity.class, "tradeNo", tradeNo);
        TextView label = a.findViewById(R.id.comment_tag);
        ViewGroup stars = a.findViewById(R.id.shop_rating);
        String[] labels = {"再接再厉，加油吧", "满意，还不错", "非常满意，无可挑剔"};
        // Child indexes of the rating bar, tapped in turn; the last tap, on child 3, leaves the
        // score 4.0 checked after submit.
        int[] star = {0, 2, 3};
        for (int i = 0; i < 3; i++) {
            AppDriver.tap(stars.getChildAt(star[i]));
            assertEquals(labels[i], label.getText().toString());
        }
        RecyclerView tags = a.findViewById(R.id.comment_list);
        AppDriver.waitUntil(() -> Shop.row(tags, "送达超快") != null, 5000);
        AppDriver.tap(Shop.row(tags, "送达超快"));
        EditText text = a.findViewById(R.id.comment_content);
        // The emoji, given as a surrogate pair, is stripped with a toast, leaving 好吃不贵.
        text.setText("好吃\uD83D\uDE00不贵");
        assertEquals("好吃不贵", text.getText().toString());
        assertEquals("不支持输入表情", getTextOfLatestToast());

        // the add tile opens the album, which hands back a picture from the app's files
        RecyclerView images = a.findViewById(R.id.image_list);
        // Only the add tile is shown at first.
        AppDriver.waitUntil(() -> images.getChildCount() == 1, 5000);
        AppDriver.tap(images.getChildAt(0));
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File picture = new File(a.getFilesDir(), "dish.png");
        // Writes a 40×30 RGB PNG into the app's files dir with ImageIO, because the album result
        // carries file paths.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Result code 2 with imagePaths and select returns that one file as chosen.
        shadowOf(a).receiveResult(album, 2, new Intent()
                .putStringArrayListExtra("imagePaths", new ArrayList<>(Collections.singletonList(picture.getAbsolutePath())))
                .putIntegerArrayListExtra("select", new ArrayList<>(Collections.singletonList(0))));
        // photoManager is private and read by reflection, so the test can wait for compression to
        // end.
        Field f = CommentOrderActivity.class.getDeclaredField("photoManager");
        f.setAccessible(true);
        PhotoManager photos = (PhotoManager) f.get(a);
        // Two children means the picture tile plus the add tile.
        AppDriver.waitUntil(() -> !photos.isCompress() && images.getChildCount() == 2, 10000);

        AppDriver.tap(a.findViewById(R.id.submit_comment));
        AppDriver.waitUntil(a::isFinishing, 10000);
        assertEquals("感谢您的评论", getTextOfLatestToast());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(40, Shop.status(tradeNo));
        JsonObject posted = Shop.post("Comment_list", "shopId", 2, "pageNo", 1).getAsJsonArray("data").get(0).getAsJsonObject();
        // The tag and the text are joined with "，": 送达超快 + 好吃不贵.
        assertEquals("送达超快，好吃不贵", posted.get("content").getAsString());
        assertEquals(4.0, posted.get("shopScore").getAsDouble(), 0.01);
        String url = posted.get("images").getAsString();
        // The single image URL lies under the stub server's img/u path and has no comma, so
        // exactly one image was sent.
        assertTrue(url, url.startsWith(AppDriver.server() + "img/u") && !url.contains(","));
        Shop.waitFor(Shop.open(CommentShopActivity.class, "shopId", 2L), "送达超快，好吃不贵");
    }
}
