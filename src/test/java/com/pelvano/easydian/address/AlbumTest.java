package com.pelvano.easydian.address;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap really encode and decode images, which both the JPEG setup and
 * the decoded cell images need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    /** The device's pictures, oldest first, as the media store lists them; the last one is gone from disk. */
    static final List<String> PICTURES = new ArrayList<>();

    /** The media store: the images table with the files above. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // The provider needs no setup; returning true reports it is ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < PICTURES.size(); i++) c.addRow(new Object[]{i + 1, PICTURES.get(i)});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every item is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void pictures() throws Exception {
        // PICTURES is static and shared across tests, so each test starts from an empty list.
        PICTURES.clear();
        File dir = Files.createTempDirectory("dcim").toFile();
        // Each picture is an 8 by 8 JPEG in a single colour at quality 90, named after the
        // colour's int value.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            File f = new File(dir, color + ".jpg");
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(f)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PICTURES.add(f.getPath());
        }
        // This path is listed but never written, so the picker meets a missing file.
        PICTURES.add(new File(dir, "gone.jpg").getPath());
        // Registers Media under the media authority, where MediaStore URIs point.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /**
     * number is the pick limit the tests vary: 1 for single choice and 5 for multiple.
     */
    private static Activity album(int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("imageSize", 0).putExtra("number", number);
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().visible().get();
    }

    private static View cell(Activity album, int position, int id) {
        RecyclerView grid = album.findViewById(R.id.photo_list);
        // The grid creates view holders only once it is measured and laid out: width exactly 1080,
        // height up to 5000.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // Looked up again on every call, so it reflects the grid after the latest taps.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Job 4, single choice (as the user screen opens it): the newest picture first, one pick, copied back. */
    @Test
    public void singleChoiceReturnsACopyOfThePickedPicture() throws Exception {
        Activity album = album(1);
        RecyclerView grid = album.findViewById(R.id.photo_list);
        // Four items: the camera tile at position 0, then the three pictures on disk. The asserts
        // below show they run newest first, with PICTURES.get(2) at position 1 and PICTURES.get(0)
        // at position 3, so gone.jpg is not shown.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(album, 0, R.id.add_relative).getVisibility());
        // The pictures show: each cell's image is decoded from its file.
        AppDriver.waitUntil(() -> ((ImageView) cell(album, 1, R.id.site_image)).getDrawable() != null, 10000);

        AppDriver.tap(cell(album, 1, R.id.site_image));
        assertTrue(cell(album, 1, R.id.select_image).isSelected());
        AppDriver.tap(cell(album, 2, R.id.site_image));
        // With a limit of 1, the second tap is refused with a toast and leaves the cell
        // unselected.
        assertEquals("已选取了1张图片，无法继续添加", ShadowToast.getTextOfLatestToast());
        assertFalse(cell(album, 2, R.id.select_image).isSelected());

        AppDriver.tap(album.findViewById(R.id.header_right));
        assertTrue(album.isFinishing());
        // Confirming picks returns result code 2, while the camera path below returns 1.
        assertEquals(2, shadowOf(album).getResultCode());
        ArrayList<String> paths = shadowOf(album).getResultIntent().getStringArrayListExtra("imagePaths");
        assertEquals(1, paths.size());
        // The returned file has the same bytes as the newest picture at position 1.
        assertArrayEquals(read(PICTURES.get(2)), read(paths.get(0)));
        // select holds the adapter positions of the picks.
        assertEquals(List.of(1), shadowOf(album).getResultIntent().getIntegerArrayListExtra("select"));
    }

    /** Multiple choice keeps every pick until one is taken back; the camera tile returns the shot as imagePath. */
    @Test
    public void multipleChoiceAndTheCamera() throws Exception {
        Activity album = album(5);
        AppDriver.tap(cell(album, 1, R.id.site_image));
        AppDriver.tap(cell(album, 2, R.id.site_image));
        AppDriver.tap(cell(album, 3, R.id.site_image));
        // Tapping position 2 again takes that pick back, which leaves positions 1 and 3.
        AppDriver.tap(cell(album, 2, R.id.site_image));
        AppDriver.tap(album.findViewById(R.id.header_right));
        ArrayList<String> paths = shadowOf(album).getResultIntent().getStringArrayListExtra("imagePaths");
        assertEquals(2, paths.size());
        assertArrayEquals(read(PICTURES.get(2)), read(paths.get(0)));
        // Paths come back in pick order: position 1 is PICTURES.get(2), and position 3 is
        // PICTURES.get(0).
        assertArrayEquals(read(PICTURES.get(0)), read(paths.get(1)));

        // A fresh picker, so the picks above do not carry over.
        Activity camera = album(5);
        AppDriver.tap(cell(camera, 0, R.id.add_relative));
        Intent shot = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // Stands in for the camera app returning RESULT_OK.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent());
        assertEquals(1, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("imagePath");
        // The shot's path is a .jpg under a directory whose name contains images.
        assertTrue(path.endsWith(".jpg") && path.contains("images"));
        AppDriver.waitUntil(() -> true, 0);
    }
}
