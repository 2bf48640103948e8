package com.pelvano.easydian.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AlbumActivity;
import com.pelvano.easydian.activity.CommentOrderActivity;
import com.pelvano.easydian.activity.CommentShopActivity;
import com.pelvano.easydian.utils.uploadImage.PhotoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentTest {

    @Test
    public void commentWithStarsTagTextAndAPhotoShowsAmongTheShopsComments() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String tradeNo = Shop.order(2, 202, 1);
        Shop.move(tradeNo, 1, 2, 3);
        Shop.post("Order_confirmOrder", "tradeNo", tradeNo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentOrderActivity.class).putExtra("tradeNo", tradeNo);
        CommentOrderActivity a = Robolectric.buildActivity(CommentOrderActivity.class, intent).setup().visible().get();
        TextView label = a.findViewById(R.id.comment_tag);
        ViewGroup stars = a.findViewById(R.id.shop_rating);
        assertEquals("非常满意，无可挑剔", label.getText().toString());
        Shop.tap(stars.getChildAt(0));
        assertEquals("再接再厉，加油吧", label.getText().toString());
        Shop.tap(stars.getChildAt(2));
        assertEquals("满意，还不错", label.getText().toString());
        Shop.tap(stars.getChildAt(3));
        assertEquals("非常满意，无可挑剔", label.getText().toString());

        RecyclerView tags = a.findViewById(R.id.comment_list);
        AppDriver.waitUntil(() -> Shop.row(tags, "送达超快") != null, 5000);
        Shop.tap(Shop.row(tags, "送达超快"));
        EditText text = a.findViewById(R.id.comment_content);
        text.setText("好吃\uD83D\uDE00不贵");
        assertEquals("好吃不贵", text.getText().toString());
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());

        // the add tile opens the album, which hands back a picture from the app's files
        RecyclerView images = a.findViewById(R.id.image_list);
        AppDriver.waitUntil(() -> images.getChildCount() == 1, 5000);
        Shop.tap(images.getChildAt(0));
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File picture = new File(a.getFilesDir(), "dish.png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF8800);
        ImageIO.write(image, "png", picture);
        shadowOf(a).receiveResult(album, 2, new Intent()
                .putStringArrayListExtra("imagePaths", new ArrayList<>(Arrays.asList(picture.getAbsolutePath())))
                .putIntegerArrayListExtra("select", new ArrayList<>(Arrays.asList(0))));
        java.lang.reflect.Field f = CommentOrderActivity.class.getDeclaredField("photoManager");
        f.setAccessible(true);
        PhotoManager photos = (PhotoManager) f.get(a);
        AppDriver.waitUntil(() -> !photos.isCompress() && images.getChildCount() == 2, 10000);

        Shop.tap(a.findViewById(R.id.submit_comment));
        AppDriver.waitUntil(a::isFinishing, 10000);
        assertEquals("感谢您的评论", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(40, Shop.status(tradeNo));
        JsonObject posted = Shop.post("Comment_list", "shopId", 2, "pageNo", 1).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("送达超快，好吃不贵", posted.get("content").getAsString());
        assertEquals(4.0, posted.get("shopScore").getAsDouble(), 0.01);
        String url = posted.get("images").getAsString();
        assertTrue(url, url.startsWith(AppDriver.server() + "img/u") && !url.contains(","));

        CommentShopActivity comments = Robolectric.buildActivity(CommentShopActivity.class,
                new Intent(a, CommentShopActivity.class).putExtra("shopId", 2L)).setup().visible().get();
        AppDriver.waitUntil(() -> Shop.screen(comments).contains("送达超快，好吃不贵"), 10000);
    }
}
