/*
 * Shows one shop's comments as a paged list. init reads the shop id, sets up the list with
 * load-more, and requests page 1; each load-more raises pageNo and requests the next page. A
 * page-1 reply replaces the list and any later page is appended. An error either ends load-more or
 * steps pageNo back. The request reads pageNo when it is built, and the reply callbacks read it
 * again when they run.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.CommentAdapter;
import com.pelvano.easydian.entry.Comment;
import com.pelvano.easydian.entry.api.CommentsListApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class CommentShopActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.comment_list)
    RecyclerView commentList;

    private long shopId;

    /**
     * Plain start with no result expected back.
     */
    public static void forIntent(RxAppCompatActivity activity, long shopId) {
        Intent intent = new Intent(activity, CommentShopActivity.class);
        intent.putExtra("shopId", shopId);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CommentActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CommentActivity");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_comment_shop;
    }

    private CommentAdapter adapter;


    /**
     * Starts at 1. Each load-more request asks for the next page; a failed one steps it back.
     */
    private int pageNo = 1;

    @Override
    public void init() {
        title.setText("店铺评论");

        // Falls back to 0 when the extra is missing, and that 0 is then sent as the shop id.
        shopId = getIntent().getLongExtra("shopId", 0);

        adapter = new CommentAdapter(new ArrayList<>());
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(adapter);
        commentList.addItemDecoration(new MyDecoration(this, 0, 1, getResources().getColor(R.color.background)));

        // Opened before the first request. The same 7 is passed again when load-more is reopened
        // after a failed page.
        adapter.openLoadMore(7);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                CommentsListApi();
            }
        });
        // First request, made with pageNo still 1.
        CommentsListApi();
    }

    /**
     * 店铺评论列表
     */
    private void CommentsListApi() {
        CommentsListApi commentsListApi = new CommentsListApi(new HttpOnNextListener<List<Comment>>() {
            @Override
            public void onNext(List<Comment> list) {
                // Example: after two load-mores pageNo is 3, so that reply is appended to the
                // existing rows.
                if (pageNo == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An HttpTimeException with code -1 ends load-more here. Any other failure of a
                // later page steps pageNo back and opens load-more again, so the next scroll to the
                // end asks for the same page.
                if ((e instanceof HttpTimeException)) {
                    if (((HttpTimeException) e).getCode() == -1) {
                        adapter.loadComplete();
                        return;
                    }
                }
                if (pageNo > 1) {
                    pageNo--;
                    adapter.openLoadMore(7);
                }
            }
        }, this);
        commentsListApi.setShopId(shopId);
        // Read here when the request is built. The callbacks above look at the field again when
        // the reply arrives.
        commentsListApi.setPageNo(pageNo);
        HttpManager.getInstance().doHttpDeal(commentsListApi);
    }
}
