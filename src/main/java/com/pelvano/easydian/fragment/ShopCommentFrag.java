/*
 * Shows a shop's comments in a RecyclerView that loads more pages as the user scrolls. init reads
 * the shop id from the arguments, builds an empty CommentAdapter and sends the first request. Each
 * load-more request raises pageNo before calling CommentsListApi, which sends shopId and the
 * current pageNo. A reply for page 1 replaces the list and later pages are appended, while a
 * failed later page lowers pageNo again, so pageNo is state shared by the listener and both
 * callbacks.
 */
package com.pelvano.easydian.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class ShopCommentFrag extends BaseFragment {

    @Bind(R.id.comment_list)
    RecyclerView commentList;
    /**
     * Page numbers start at 1, and only a value of 1 makes a reply replace the list rather than
     * append to it.
     */
    private int pageNo = 1;
    private long shopId;
    private CommentAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopCommentFrag");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopCommentFrag");
    }

    @Override
    public void init() {
        // getArguments must not be null; if the key is missing, getLong gives 0 and that value is
        // sent as the shop id.
        shopId = getArguments().getLong("shopId");

        adapter = new CommentAdapter(new ArrayList<Comment>());
        commentList.setLayoutManager(new LinearLayoutManager(activity));
        commentList.setAdapter(adapter);
        commentList.addItemDecoration(new MyDecoration(activity, 0, 1,getResources().getColor(R.color.background)));

        adapter.openLoadMore(7);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so the call asks for the next page; for example, after
                // page 1 is shown, this asks for page 2.
                pageNo++;
                CommentsListApi();
            }
        });

        CommentsListApi();
    }

    /**
     * pageNo and shopId are read when this runs, so pageNo must already hold the page wanted
     * before the call.
     */
    private void CommentsListApi() {
        CommentsListApi commentListApi = new CommentsListApi(new HttpOnNextListener<List<Comment>>() {
            @Override
            public void onNext(List<Comment> commentList) {
                if (pageNo == 1) { //第一页
                    adapter.setNewData(commentList);
                } else {
                    adapter.addData(commentList);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpTimeException) {
                    HttpTimeException httpTimeException = (HttpTimeException)e;
                    // loadComplete is called only for an HttpTimeException with code -1. Any other
                    // failure of a later page gives that page back and opens load-more again, so
                    // the next scroll to the end asks for the same page.
                    if (httpTimeException.getCode() == -1) {
                        adapter.loadComplete();
                        return;
                    }
                }
                if (pageNo > 1) {
                    pageNo--;
                    adapter.openLoadMore(7);
                }
            }
        },activity);
        commentListApi.setShopId(shopId);
        commentListApi.setPageNo(pageNo);
        HttpManager.getInstance().doHttpDeal(commentListApi);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_shop_comment;
    }
}
