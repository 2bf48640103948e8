/*
 * Runs an auto-scrolling ad carousel on a ViewPager. initVps pads the URL list into a ring and
 * builds one ImageView or SVGAImageView per padded slot. It hands these views to
 * ImageViewPagerAdapter and adds a page listener that silently jumps from the edge copies back to
 * the matching real pages. startCircle then advances one page every three seconds with a
 * CountDownTimer. Clicks map the current page back to the unpadded links list and open
 * WebActivity. initVps must run before startCircle.
 */
package com.pelvano.easydian.utils.carousel;

import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.activity.WebActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdViewpagerUtil {
    private static final String TAG = "AdViewpagerUtil";
    // 广告栏的ViewPager
    private ViewPager viewPager;
    // 广告栏显示的图片集合数据
    private List<String> urls;
    // 广告栏点击的链接数据
    public List<String> links;
    // 循环滚动显示的适配器
    private ImageViewPagerAdapter mImageViewPagerAdapter;
    // 广告栏要显示的图片
    private ImageView[] mImageViews;
    // 计时器
    public CountDownTimer mTimer;

    private RxAppCompatActivity context;
    // 记录前一次拖动的位置
    private int lastPosition = 1;
    /**
     * Padded page count, set by setImg; the page listener uses it to find the edge copies.
     */
    private int imgsize = 0;
    private boolean firstTickSkipped = false;

    public AdViewpagerUtil(RxAppCompatActivity context, ViewPager viewPager, List<String> urls, List<String> links) {
        this.context = context;
        this.viewPager = viewPager;
        this.urls = urls;
        this.links = links;

    }

    /**
     * 初始化广告图片
     */
    private void initAdimgs(List<String> list) {
        // 循环显示图片的集合
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        // Two extra slots hold edge copies: for URLs [A,B,C] the padded list becomes [C,A,B,C,A],
        // so real item i sits at page i+1. An empty list makes list.get(-1) throw.
        mImageViews = new ImageView[list.size() + 2];
        ImageView imgview;
        List<String> newlist = new ArrayList<String>();
        for (int i = 0; i < list.size() + 2; i++) {
            if(i == 0){
                newlist.add(list.get(list.size() - 1));
            }else if(i == list.size() + 1){
                newlist.add(list.get(0));
            }else{
                newlist.add(list.get(i - 1));
            }
        }
        for (int i = 0; i < mImageViews.length; i++) {
            // The view type is chosen by a plain substring match. Any URL containing ".svga" gets
            // an SVGAImageView, and setImg later loads it with SVGAParser instead of Glide.
            if(newlist.get(i).contains(".svga")){
                imgview = new SVGAImageView(context);
            }else{
                imgview = new ImageView(context);
            }
            imgview.setLayoutParams(lp);
            // 添加点击事件
            imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewPager.getCurrentItem();
                    // Page p shows URL p-1 of the unpadded list, so its link is links.get(p-1).
                    // Page 0 and empty-string links open nothing.
                    if(position > 0 && position<=mImageViews.length-1&&links.get(position-1).length()!=0) {
                        WebActivity.forIntent(context,links.get(position - 1),"");
                    }
                }
            });
            imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews[i] = imgview;
        }
        setImg(list.size() + 2,newlist);
    }

    /**
     * 设置广告host_image
     */
    private void setImg(int size,List<String> urls) {
        // Kept for the page listener, which treats page size-1 and page 0 as the edge copies.
        this.imgsize = size;
        for (int i = 0; i < size; i++) {
            if (urls.get(i).contains(".svga")) {
                loadAnimation((SVGAImageView) mImageViews[i], urls.get(i));
            } else {
                Glide.with(context).load(urls.get(i)).into(mImageViews[i]);
            }
        }
    }

    private void loadAnimation(SVGAImageView svgaView, String url) {
        SVGAParser parser = new SVGAParser(context);
                        try {
                            // Parsing is asynchronous; the drawable is set and playback started
                            // only in onComplete, and onError leaves the view blank.
                            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                    svgaView.setImageDrawable(new SVGADrawable(videoItem));
                                    svgaView.startAnimation();
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        } catch (Exception e) {
                            System.out.print(true);
                        }
    }

    /**
     * 初始化VPS
     */
    public void initVps() {
        // 初始化ImageViewPage
        // 初始化广告显示的图片
        initAdimgs(urls);
        mImageViewPagerAdapter = new ImageViewPagerAdapter(mImageViews);
        viewPager.setAdapter(mImageViewPagerAdapter);
        // A limit equal to the page count keeps every page instantiated, so the prebuilt views
        // stay attached while the pager jumps between edges.
        viewPager.setOffscreenPageLimit(mImageViews.length);
        //设置翻页监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With [C,A,B,C,A] (imgsize 5), settling on page 4, the trailing copy of A, jumps
                // without animation to page 1, the real A.
                if(position == imgsize-1&&positionOffset<0.01){
                  viewPager.setCurrentItem(1,false);
                }
                // lastPosition 0 means the leading copy of C was selected; the pager then jumps to
                // page imgsize-2 = 3, the real C.
                if(lastPosition == 0&& positionOffset<0.01){
                    viewPager.setCurrentItem(imgsize-2,false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                lastPosition = position;
                Log.i(TAG, "onPageSelected: "+lastPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 默认进来的锁定图像
        viewPager.setCurrentItem(1);
    }

    /**
     * 开始轮播
     */
    public void startCircle() {
        // The null check lets repeated calls start only one timer.
        if (null == mTimer) {
            // Ticks every 3000 ms for 100000 ms in total; onFinish does nothing, so advancing
            // stops when the timer runs out.
            mTimer = new CountDownTimer(100000, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // onTick fires once right at start; that call only sets firstTickSkipped, so the
                    // first advance comes one interval later.
                    if(firstTickSkipped){
                        // Moving to current+1 with animation lets the page listener catch the
                        // trailing copy and wrap to page 1.
                        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    }
                    firstTickSkipped = true;
                }

                @Override
                public void onFinish() {

                }
            };
            mTimer.start();
        }
    }

}
