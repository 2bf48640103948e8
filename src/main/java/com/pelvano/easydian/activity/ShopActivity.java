/*
 * Shows one shop's detail screen from a ShopInfo passed in the launching Intent. init fills the
 * header, notice, address, hours and an optional grid of shop photos, then starts a comment count
 * request. When that count is above zero, a second request fetches the first page of comments, and
 * initComment shows the first comment with its photo grid and any owner reply. Tapping a photo in
 * either grid opens a full-screen browser at that position, and the more_comment view opens the
 * shop's comment list. Page tracking starts in onResume and ends in onPause.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.ImageAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.Comment;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.entry.api.CommentsCountApi;
import com.pelvano.easydian.entry.api.CommentsListApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.views.GlideImageEngine;
import com.pelvano.easydian.views.RatingBar;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GlideCircleTransform;
import com.pelvano.ymhttp.utils.GlideRoundTransform;
import com.pelvano.ymhttp.utils.GridSpacingItemDecoration;
import com.pelvano.ymhttp.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *店铺详情
 */
public class ShopActivity extends BaseActivity {
    /**
     * These fields are package-private because the generated binder assigns them directly; each id
     * must exist in the bound layout or binding fails.
     */
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.shop_logo)
    ImageView shopLogo;
    @Bind(R.id.shop_name)
    TextView shopName;
    @Bind(R.id.shop_rating)
    RatingBar shopRating;
    @Bind(R.id.shop_score)
    TextView shopScore;
    @Bind(R.id.monthly_sales)
    TextView monthlySales;
    @Bind(R.id.shop_notice)
    TextView shopNotice;
    @Bind(R.id.shop_score_second)
    TextView shopScoreSecond;
    @Bind(R.id.comment_count)
    TextView commentCount;
    @Bind(R.id.has_linear)
    LinearLayout hasLinear;
    @Bind(R.id.no_data)
    TextView noData;
    @Bind(R.id.user_logo)
    ImageView userLogo;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.create_time)
    TextView createTime;
    @Bind(R.id.item_rating)
    RatingBar itemRating;
    @Bind(R.id.item_score)
    TextView itemScore;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.image_list)
    RecyclerView imageList;
    @Bind(R.id.reply_content)
    TextView replyContent;
    @Bind(R.id.shop_image_list)
    MyRecyclerView shopImageList;
    @Bind(R.id.shop_addr)
    TextView shopAddr;
    @Bind(R.id.shop_time)
    TextView shopTime;

    /**
     * Set in init from the Intent and read later by both network requests and the more-comment
     * click, so those paths assume init has already run.
     */
    private ShopInfo shopInfo;

    /**
     * Adapter for the photo grid of the displayed comment, created only when that comment has
     * images.
     */
    private ImageAdapter imageAdapter;

    /**
     * Adapter for the shop's own photo grid, created only when the shop's image string is
     * non-empty.
     */
    private ImageAdapter shopImageAdapter;

    /**
     * First element of the first page returned by CommentsListApi; initComment reads it, so it
     * must be set before that call.
     */
    private Comment comment;

    /**
     * The extra key "shopInfo" must match the one read in init, which reads the object back with
     * getSerializableExtra.
     */
    public static void forIntent(RxAppCompatActivity mContext, ShopInfo shopInfo){
        Intent intent = new Intent(mContext, ShopActivity.class);
        intent.putExtra("shopInfo", shopInfo);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_shop;
    }

    /**
     * The page name passed to onPageStart here must equal the one given to onPageEnd in onPause
     * for the two calls to pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ShopInfoActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ShopInfoActivity");
    }

    @Override
    public void init() {
        // There is no null check: the activity expects to be started through forIntent, which
        // always supplies this extra.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        title.setText(shopInfo.getShopName());
        ViewGroup.LayoutParams linearParams = shopLogo.getLayoutParams();
        // The logo is forced square at one sixth of MineApplication.W; for W = 1080 that is 180 by
        // 180, and the int cast drops any fraction.
        linearParams.width = (int) (MineApplication.W * 0.16666666666666666F);// 控件的宽强制设成
        linearParams.height = (int) (MineApplication.W * 0.16666666666666666F);// 控件的高强制设成
        shopLogo.setLayoutParams(linearParams);

        ViewGroup.LayoutParams linearParams1 = userLogo.getLayoutParams();
        // The commenter avatar is one ninth of W, so W = 1080 gives 120 by 120.
        linearParams1.width = (int) (MineApplication.W * 0.1111111111111111F);// 控件的宽强制设成
        linearParams1.height = (int) (MineApplication.W * 0.1111111111111111F);// 控件的高强制设成
        userLogo.setLayoutParams(linearParams1);
        // An empty logo string falls back to a bundled drawable; otherwise every YM0000 in the URL
        // is replaced by 430X430 before loading, and the image is drawn with rounded corners.
        Glide.with(this).load(shopInfo.getShopLogo().isEmpty() ? R.drawable.impty_ico : shopInfo.getShopLogo().replace("YM0000", "430X430")).transform(new GlideRoundTransform(this, 5)).into(shopLogo);
        shopName.setText(shopInfo.getShopName());
        shopRating.setStar(shopInfo.getShopScore());
        shopScore.setText("" + shopInfo.getShopScore());
        monthlySales.setText("月销售" +shopInfo.getMonthlySales()+"单");
        // An empty notice shows a fixed placeholder message instead of blank text.
        shopNotice.setText(shopInfo.getShopNotice().isEmpty() ? "店家很忙，没空写公告！" : shopInfo.getShopNotice());
        shopScoreSecond.setText(shopInfo.getShopScore()+"分");
        shopAddr.setText("地址：" + shopInfo.getShopAddress());
        shopTime.setText("营业时间：" + shopInfo.getBusinessHours());
        // The emptiness check matters because splitting an empty string yields one empty entry,
        // which would show a single blank cell.
        if (!shopInfo.getShopImages().isEmpty()){
            shopImageList.setVisibility(View.VISIBLE);
            final List<String> sourceImageList = new ArrayList<>();
            // Images arrive as one comma-separated string, so "a.jpg,b.jpg" becomes a two-item
            // list in the order the browser also uses.
            Collections.addAll(sourceImageList, shopInfo.getShopImages().split(","));
            // Each shop photo cell is sized at 5/27 of W, e.g. 200 for W = 1080, with four cells
            // per row.
            shopImageAdapter = new ImageAdapter(sourceImageList, (int) (MineApplication.W * 0.18518518518518517F), false);
            shopImageList.setLayoutManager(new GridLayoutManager(this, 4));
            shopImageList.addItemDecoration(new GridSpacingItemDecoration(4, 20, false));
            shopImageList.setAdapter(shopImageAdapter);
            // The listener reads the same list the adapter shows, so position maps straight to the
            // tapped image; the cast to ArrayList holds because the list was built as one.
            shopImageList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MNImageBrowser.with(ShopActivity.this)
                            .setTransformType(ImageBrowserConfig.TransformType.Transform_DepthPage)
                            .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Circle)
                            .setCurrentPosition(position)
                            .setImageEngine(new GlideImageEngine())
                            .setImageList((ArrayList<String>) sourceImageList)
                            .show(view);
                }
            });
        }
        // Comment loading starts only after the shop fields are filled, and the request uses the
        // shop id read above.
        CommentsCountApi();
    }

    private void initComment(){
        // Same empty fallback and URL substitution as the shop logo, but with 240X240 and a
        // circular crop for the avatar.
        Glide.with(this).load(comment.getHeadLogo().isEmpty() ? R.drawable.user_logo : comment.getHeadLogo().replace("YM0000", "240X240")).transform(new GlideCircleTransform(this)).into(userLogo);
        userName.setText(comment.getUserName());
        createTime.setText(comment.getCreateTim());
        itemRating.setStar(comment.getShopScore());
        itemScore.setText(comment.getShopScore()+"分");
        content.setText(comment.getContent());
        if (!comment.getImages().isEmpty()){
            imageList.setVisibility(View.VISIBLE);
            final List<String> sourceImageList = new ArrayList<>();
            Collections.addAll(sourceImageList, comment.getImages().split(","));
            // Comment photos are 7/54 of W, 140 for W = 1080, with five per row.
            imageAdapter = new ImageAdapter(sourceImageList, (int) (MineApplication.W * 0.12962962962962962F), false);
            imageList.setLayoutManager(new GridLayoutManager(this, 5));
            imageList.addItemDecoration(new GridSpacingItemDecoration(5, 20, false));
            imageList.setAdapter(imageAdapter);
            imageList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MNImageBrowser.with(ShopActivity.this)
                            .setTransformType(ImageBrowserConfig.TransformType.Transform_DepthPage)
                            .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Circle)
                            .setCurrentPosition(position)
                            .setImageEngine(new GlideImageEngine())
                            .setImageList((ArrayList<String>) sourceImageList)
                            .show(view);
                }
            });
        }
        // The reply text is set even when empty, but the view is hidden in that case, so the bare
        // prefix never shows alone.
        replyContent.setVisibility(comment.getReplyContent().isEmpty() ? View.GONE : View.VISIBLE);
        replyContent.setText("掌柜回复：" + comment.getReplyContent());
    }

    /**
     * Wired through the generated binder, which wraps this call in a debouncing click listener.
     */
    @OnClick(R.id.more_comment)
    public void onViewClicked() {
        CommentShopActivity.forIntent(this, shopInfo.getShopId());
    }

    /**
     * The count decides the whole comment area: for 0 the summary block hides and the no-data
     * label shows, and for any positive count the reverse.
     */
    private void CommentsCountApi(){
        CommentsCountApi api = new CommentsCountApi(new HttpOnNextListener<Integer>() {
            @Override
            public void onNext(Integer returnBean) {
                commentCount.setText("共" + returnBean + "条评论");
                hasLinear.setVisibility(returnBean == 0 ? View.GONE : View.VISIBLE);
                noData.setVisibility(returnBean == 0 ? View.VISIBLE : View.GONE);
                // With a count of 3 the summary reads 共3条评论, the block shows and the first page is
                // fetched; with 0 no second request is made.
                if (returnBean>0) CommentsListApi();
            }
        }, this);
        api.setShopId(shopInfo.getShopId());
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * Asks for page 1 of this shop's comments; only its first element is displayed on this screen.
     */
    private void CommentsListApi(){
        CommentsListApi api = new CommentsListApi(new HttpOnNextListener<List<Comment>>() {
            @Override
            public void onNext(List<Comment> returnBean) {
                // Relies on the count request having reported at least one comment before this
                // request was made.
                comment = returnBean.get(0);
                initComment();
            }
        }, this);
        api.setShopId(shopInfo.getShopId());
        api.setPageNo(1);
        HttpManager.getInstance().doHttpDeal(api);
    }
}
