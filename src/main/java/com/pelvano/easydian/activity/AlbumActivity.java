/*
 * Lets the user take a photo or pick images from the device gallery and returns them to the
 * calling screen. init reads how many images are allowed and already chosen, then sets up a
 * four-column grid whose first cell is a camera entry. The grid is filled from a MediaStore query.
 * A camera shot is written to a new file under the app's images folder and returned at once with
 * result code 1. Pressing done copies each selected gallery image into a new file there and
 * returns their paths and the selected positions with result code 2.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.AlbumAdapter;
import com.pelvano.easydian.app.MineApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册页
 */

public class AlbumActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView headerTitle;
    @Bind(R.id.header_right)
    TextView headerRight;
    @Bind(R.id.photo_list)
    RecyclerView photoList;

    /**
     * Marker placed at index 0 of photos for the camera cell, so each gallery image's list index
     * is one higher than its place in the query order.
     */
    private String addImage = "photo_ico";

    private AlbumAdapter adapter;
    /**
     * Shared with the adapter and read again on done, where the selected positions index directly
     * into it.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Path of the file the camera was told to write into, kept until its result arrives.
     */
    private String imagePath = "";
    private int imageSize = 0;
    private int number = 0;
    /**
     * Positions carried in from the caller and sent back on done, so earlier selections can be
     * shown again.
     */
    private List<Integer> selectList = new ArrayList<>();
    /**
     * Paths of the copies made on done; only files that exist and copy without an exception are
     * added.
     */
    private List<String> imagePaths = new ArrayList<>();

    public static void forIntent(RxAppCompatActivity activity, int imageSize,
                                 int number, List<Integer> selectList) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("imageSize", imageSize);
        intent.putExtra("number", number);
        intent.putExtra("select", (Serializable) selectList);
        activity.startActivityForResult(intent, MineApplication.ALBUM);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AlbumActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AlbumActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_album;
    }

    @Override
    public void init() {
        headerTitle.setText("相册");
        headerRight.setText("完成");
        imageSize = getIntent().getIntExtra("imageSize", 0);
        number = getIntent().getIntExtra("number", 0);
        // Null when the caller passed no list, which is why the adapter receives it only when
        // present.
        selectList = getIntent().getIntegerArrayListExtra("select");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(gridLayoutManager);
        adapter = new AlbumAdapter(photos);
        if (selectList != null) {
            adapter.setSelectList(selectList);
        }
        // The adapter receives the number still left to choose, e.g. number 9 with imageSize 3
        // gives 6.
        adapter.setNumber(number - imageSize);
        photoList.setAdapter(adapter);
        photoList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.add_relative: //拍照
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        File file = getImageFile();
                        // The file is in app-private storage, so the camera app gets a content URI
                        // from this FileProvider authority, with read and write grants, rather
                        // than a file path.
                        Uri uri = FileProvider.getUriForFile(context,
                                "com.pelvano.easydian.fileprovider", file);
                        imagePath = file.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Request code 1 is the one onActivityResult checks for the camera.
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });
        buildImagesBucketList();
    }

    /**
     * 获取相册图片列表
     */
    private void buildImagesBucketList() {
        final String columns[] = new String[]{MediaStore.Images.Media._ID
                , MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor imagecursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        null, null, null);

        // An empty cursor skips the loop and leaves only the camera marker.
        if (imagecursor.moveToFirst()) {
            int dataColumn = imagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            do {
                String path = imagecursor.getString(dataColumn);
                File file = new File(path);
                // Entries whose file is missing or empty report length 0 and are left out.
                if (file.length() != 0) photos.add(path);
            } while (imagecursor.moveToNext());
        }
        imagecursor.close();
        // Reversed before the marker is inserted, so the marker stays first.
        Collections.reverse(photos);
        photos.add(0, addImage);
        adapter.setNewData(photos);
    }


    @OnClick({R.id.back, R.id.header_right})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.header_right:
                List<Integer> positions = adapter.getSelectList();
                for (int position : positions) {
                    // Negative entries in the selection list are skipped.
                    if (position > -1) {
                        String imagePath = photos.get(position);
                        //复制图片到指定文件夹后缀为jpg
                        copyFile(imagePath, getImageFile().getAbsolutePath());
                    }
                }
                intent.putExtra("imagePaths", (Serializable) imagePaths);
                intent.putExtra("select", (Serializable) positions);
                // Result code 2 marks gallery picks, distinct from code 1 used for a camera shot.
                setResult(2, intent);
                finish();
                break;
        }
    }

    /**
     * 复制文件
     */
    private void copyFile(String oldPath, String newPath) {
        // Any failure is only printed; that image is then missing from imagePaths, and done still
        // returns the rest.
        try {
            int byteread = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Copies in chunks until read returns -1 at end of file; try-with-resources
                    // closes both streams even when a write throws.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
                // Recorded only after the copy finished and both streams closed without an
                // exception.
                imagePaths.add(newPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed shot finishes the screen; a cancelled camera leaves the album open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("imagePath", imagePath);
            setResult(1, intent);
            finish();
        }
    }
}
