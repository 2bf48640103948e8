/*
 * Lets a user rate and review an order with a star rating and matching label, a grid of preset
 * tags, a free-text box and photos picked through AlbumActivity. Picked photo paths go through
 * SelectImage into PhotoManager and are mirrored in pics, which feeds the image grid and starts
 * out holding only an "add_photo" placeholder tile. On submit, a comment with photos waits for
 * PhotoManager's upload, whose success callback joins the web URLs and posts the comment; without
 * photos the comment is posted at once. A successful post sets result 1 and closes the screen.
 */
package com.pelvano.easydian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.CancelResultAdapter;
import com.pelvano.easydian.adapter.ImageAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.api.AddCommentApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.InputVerify;
import com.pelvano.easydian.utils.uploadImage.PhotoFile;
import com.pelvano.easydian.utils.uploadImage.PhotoManager;
import com.pelvano.easydian.utils.uploadImage.SelectImage;
import com.pelvano.easydian.views.GlideImageEngine;
import com.pelvano.easydian.views.RatingBar;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GridSpacingItemDecoration;
import com.pelvano.ymhttp.utils.SCToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentOrderActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.shop_rating)
    RatingBar shopRating;
    @Bind(R.id.comment_tag)
    TextView commentTag;
    @Bind(R.id.comment_content)
    EditText commentContent;
    @Bind(R.id.comment_list)
    RecyclerView commentList;
    @Bind(R.id.image_list)
    RecyclerView imageList;


    /**
     * Replaced in init by the "tradeNo" extra; it is null if the extra was not set.
     */
    private String tradeNo = "";

    private SelectImage selectImage;
    private PhotoManager photoManager;
    private ImageAdapter imageAdapter;

    /**
     * Started for a result under MineApplication.COMMENT_ORDER, so the caller's onActivityResult
     * receives the 1 set after a successful post.
     */
    public static void forIntent(RxAppCompatActivity activity, String tradeNo) {
        Intent intent = new Intent(activity, CommentOrderActivity.class);
        intent.putExtra("tradeNo", tradeNo);
        activity.startActivityForResult(intent, MineApplication.COMMENT_ORDER);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CommentOrderActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CommentOrderActivity");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_comment_order;
    }

    /**
     * Text of the last tapped preset tag, or empty if none was tapped. AddCommentApi reads it but
     * never changes it.
     */
    private String content = "";
    /**
     * Score sent with the comment. It starts at 5 and changes only through the rating listener.
     */
    private float mRatingCount = 5;
    /**
     * The instance initializer below runs at construction, before init, so the four tags are in
     * place when the adapter receives them.
     */
    private List<String> comments = new ArrayList<>();

    {
        comments.add("菜品味道超级棒");
        comments.add("餐厅环境整洁");
        comments.add("服务态度棒");
        comments.add("送达超快");
    }

    private CancelResultAdapter adapter;

    private List<String> pics = new ArrayList<>();

    /**
     * Comma-joined web URLs of the uploaded photos; it stays empty when the comment is posted
     * without photos.
     */
    private String images = "";

    @Override
    public void init() {
        tradeNo = getIntent().getStringExtra("tradeNo");

        title.setText("评价");

        // 评级 满意度
        shopRating.setClickable(true);
        shopRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                mRatingCount = ratingCount;

                // Example: 1.5 stars shows the encouragement label, 3 shows the satisfied label,
                // and 4 or 5 shows the top label.
                if (ratingCount < 2) {
                    commentTag.setText("再接再厉，加油吧");
                } else if (ratingCount < 4) {
                    commentTag.setText("满意，还不错");
                } else {
                    commentTag.setText("非常满意，无可挑剔");
                }
            }
        });
        shopRating.setStar(mRatingCount);
        // Matches the starting score of 5, which falls in the top band.
        commentTag.setText("非常满意，无可挑剔");
        // 禁止表情
        InputVerify.setProhibitEmoji(commentContent, this);

        // 评论列表
        adapter = new CancelResultAdapter(new ArrayList<>());
        commentList.setAdapter(adapter);
        commentList.setLayoutManager(new GridLayoutManager(this, 2));
        commentList.addItemDecoration(new GridSpacingItemDecoration(2, 40, true));
        // Tapping a tag highlights it through setIndex and replaces content, so only the last
        // tapped tag is sent.
        commentList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentOrderActivity.this.adapter.setIndex(position);
                content = CommentOrderActivity.this.adapter.getItem(position);
            }
        });
        adapter.setNewData(comments);



        // 图片列表
        pics.add("add_photo");
        // Tile size is MineApplication.W times 0.19444445; for a W of 1080 that gives 210.
        imageAdapter = new ImageAdapter(new ArrayList<>(), (int) (MineApplication.W * 0.19444445f), true);

        imageList.setLayoutManager(new GridLayoutManager(this, 4));
        imageList.addItemDecoration(new GridSpacingItemDecoration(4, 24, false));
        imageList.setAdapter(imageAdapter);

        imageAdapter.setNewData(pics);

        imageList.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // i indexes the grid's data, which was set from pics.
                String pic = imageAdapter.getItem(i);

                switch (view.getId()) {
                    // 删除图片
                    case R.id.delete_image:
                        // The photo is removed from PhotoManager through SelectImage, and pics is
                        // then rebuilt from SelectImage's list, so the grid and the upload set
                        // agree.
                        selectImage.deleteImage(photoManager,pic);
                        pics.clear();
                        pics.addAll(selectImage.getSystemImages());
                        imageAdapter.setNewData(pics);
                        break;
                }
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The placeholder tile asks for permissions and then opens the album. Any other
                // tile opens the image browser at position i over all the grid's items.
                if(TextUtils.equals(imageAdapter.getItem(i), "add_photo")){
                    getPermissions();
                }else{
                    MNImageBrowser.with(CommentOrderActivity.this)
                            .setTransformType(ImageBrowserConfig.TransformType.Transform_DepthPage)
                            .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Circle)
                            .setCurrentPosition(i)
                            .setImageEngine(new GlideImageEngine())
                            .setImageList((ArrayList<String>)imageAdapter.getData())
                            .show(view);
                }
            }
        });


        // Both objects are created at the end of init. The tap handlers and onActivityResult use
        // them, and those run only after init returns.
        selectImage = new SelectImage();
        // onSuccess is the only route that posts a comment with photos. onError takes no action,
        // so after a failed upload the next submit tap goes through reUploadByUnSuccess again.
        photoManager = new PhotoManager(this, new PhotoManager.OnUpLoadImageListener() {
            @Override
            public void onSuccess() {
                images = photoManager.jointWebUrl(",");
                AddCommentApi();
            }

            @Override
            public void onError(PhotoFile photoFile) {

            }
        });
    }

    @OnClick(R.id.submit_comment)
    public void onViewClicked() {


        // With photos picked, the upload runs first and the post waits for the upload listener's
        // onSuccess.
        if(photoManager.getPhotoFiles().size() != 0){

            // 图片上传中先去除"+"
            Iterator<String> iterator = pics.iterator();
            // The loop stops at the first placeholder it finds. A later tap finds none and removes
            // nothing.
            while (iterator.hasNext()){
                if(TextUtils.equals(iterator.next(), "add_photo")){
                    iterator.remove();
                    break;
                }
            }


            // While compression is still running, the tap only shows a notice and uploads nothing;
            // the user has to tap again afterwards.
            if(photoManager.isCompress()){
                SCToastUtil.showToast(context,"正在压缩图片...");

            }else{
                photoManager.reUploadByUnSuccess();
            }
        }else{
            AddCommentApi();
        }


    }


    /**
     * 添加评价
     */
    private void AddCommentApi() {
        // On success the screen reports result 1 and closes. No failure handler is set here.
        AddCommentApi addCommentApi = new AddCommentApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SCToastUtil.showToast(CommentOrderActivity.this, "感谢您的评论");
                setResult(1);
                finish();
            }
        }, this);
        // Typed text follows the chosen tag after a full-width comma; for example, tag "送达超快" plus
        // "好" gives "送达超快，好". With no tag, the typed text is sent alone. With neither, "" is
        // sent. content keeps the tag alone, so a retried post does not repeat the text.
        String text = content;
        if (!commentContent.getText().toString().isEmpty()) {
            if (text.isEmpty()) {
                text = commentContent.getText().toString();
            } else {
                text = text + "，" + commentContent.getText().toString();
            }
        }
        addCommentApi.setTradeNo(tradeNo);
        addCommentApi.setContent(text);
        addCommentApi.setShopScore(mRatingCount);
        // Empty when no photos were uploaded. Otherwise it holds the URLs joined in the upload
        // callback.
        addCommentApi.setImages(images);
        HttpManager.getInstance().doHttpDeal(addCommentApi);
    }

    /**
     * 获取权限
     */
    private void getPermissions() {
        //判断版本号 大于等于6.0动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On Android 6.0 and later the album opens only after camera and storage permissions
            // are granted, and a refusal shows a toast. Earlier versions grant permissions at
            // install, so the album opens directly.
            performCodeWithPermission("码点餐请求照相机权限", new PermissionCallback() {
                        @Override
                        public void hasPermission() {
                            AlbumActivity.forIntent(CommentOrderActivity.this, 0, SelectImage.MAX_IMAGES, null);
                        }

                        @Override
                        public void noPermission() {
                            SCToastUtil.showToast(CommentOrderActivity.this, "请开通照相机权限");
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {

            AlbumActivity.forIntent(CommentOrderActivity.this, 0, SelectImage.MAX_IMAGES, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for MineApplication.ALBUM are handled, and result codes other than 1 and 2
        // are ignored.
        if (requestCode == MineApplication.ALBUM) {
            switch (resultCode) {
                // Code 1 carries a single path in "imagePath". It is added to PhotoManager and
                // placed at the front of pics, ahead of the placeholder.
                case 1:
                    String imagePath = data.getStringExtra("imagePath");
                    selectImage.addByPhoto(photoManager,imagePath);
                    pics.add(0, imagePath);
                    imageAdapter.setNewData(pics);
                    break;
                // Code 2 carries the chosen paths and their selected positions. These go to
                // SelectImage together with the placeholder name, and pics is then rebuilt from
                // SelectImage's list.
                case 2:
                    ArrayList<String> cameraImages = data.getStringArrayListExtra("imagePaths");
                    ArrayList<Integer> positions = data.getIntegerArrayListExtra("select");

                    selectImage.addByCamera(photoManager,positions,"add_photo",cameraImages);
                    pics.clear();
                    pics.addAll(selectImage.getSystemImages());
                    imageAdapter.setNewData(pics);
                    break;
            }
        }
    }
}
