/*
 * Shows a paged list of shops found by a search keyword or by a shop category, both read from the
 * launching intent. init sets up the list and requests page 1. Each scroll to the end of the list
 * raises pageNo and requests the next page through the same ShopListApi method. pageNo is shared
 * by the scroll callback, the request builder and the response listener. The listener replaces the
 * list for page 1, appends later pages, and steps pageNo back when a later page fails. Tapping a
 * shop opens its goods page.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.ShopAdapter;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.entry.ShopType;
import com.pelvano.easydian.entry.api.ShopListApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */

public class SearchResultActivity extends BaseActivity {

    private String keyName = "";
    private ShopType shopType;  //分类
    private ShopAdapter adapter;
    /**
     * 1-based index of the last requested page. Page 1 decides whether results replace or append,
     * and whether ShopListApi shows a dialog and sets cancel.
     */
    private int pageNo = 1;

    @Bind(R.id.shop_list)
    RecyclerView shopList;
    @Bind(R.id.no_shop)
    TextView noShop;
    @Bind(R.id.title)
    TextView title;

    /**
     * shopType may be null. In that case the keyword alone is sent as search words, and with a
     * category the keyword only feeds the title.
     */
    public static void forIntent(RxAppCompatActivity rxAppCompatActivity, String keyName, ShopType shopType) {
        Intent intent = new Intent(rxAppCompatActivity, SearchResultActivity.class);
        intent.putExtra("keyName", keyName);
        intent.putExtra("shopType", shopType);
        rxAppCompatActivity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchResultActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchResultActivity");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_search_result;
    }

    @Override
    public void init() {
        keyName = getIntent().getStringExtra("keyName");
        shopType = (ShopType) getIntent().getSerializableExtra("shopType");
        // The title shows the search keyword, or the category name when the keyword is empty and
        // a category was given.
        title.setText(keyName.isEmpty() && shopType != null ? shopType.getCategoryName() : keyName);
        adapter = new ShopAdapter(new ArrayList<ShopInfo>());
        shopList.setLayoutManager(new LinearLayoutManager(this));
        shopList.addItemDecoration(new MyDecoration(this, 0, 1, getResources().getColor(R.color.black_ed)));
        // Turns on the adapter's load-more, passing 7. onError calls this again after a later page
        // fails, so loading can resume.
        adapter.openLoadMore(7);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request so the builder sends the next number. For
                // example, after page 1 this requests page 2, and onNext appends it.
                pageNo++;
                ShopListApi();
            }
        });
        shopList.setAdapter(adapter);
        shopList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback's own adapter parameter shadows the field, so the field is named
                // explicitly. position indexes the adapter's shop data.
                ShopInfo shopInfo = SearchResultActivity.this.adapter.getItem(position);
                ShopGoodsActivity.forIntent(SearchResultActivity.this, shopInfo.getShopId(), "");
            }
        });
        ShopListApi();
    }

    /**
     * 获取商家列表
     */
    private void ShopListApi() {
        ShopListApi api = new ShopListApi(new HttpOnNextListener<List<ShopInfo>>() {

            @Override
            public void onNext(List<ShopInfo> list) {
                // Page 1 replaces whatever is shown, so a new search never mixes with old rows.
                // Later pages are appended.
                if (pageNo == 1) {
                    adapter.setNewData(list);
                } else
                    adapter.addData(list);
                shopList.setVisibility(View.VISIBLE);
                noShop.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // A HttpTimeException with code -1 ends load-more, and if nothing has been loaded,
                // the empty message replaces the list. Any other failure of a later page steps
                // pageNo back and opens load-more again, so the next scroll to the end retries it.
                if (e instanceof HttpTimeException) {
                    if (((HttpTimeException) e).getCode() == -1) {
                        adapter.loadComplete();
                        if (adapter.getData().size() == 0) {
                            shopList.setVisibility(View.GONE);
                            noShop.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                if (pageNo > 1) {
                    pageNo--;
                    adapter.openLoadMore(7);
                }
            }
        }, this);
        // With a category, its id is sent and the search words are blank. Without one, only the
        // keyword filters the shops.
        if (shopType != null)
            api.setShopCategoryId(shopType.getShopCategoryId());
        if (shopType != null)
            api.setSearchWords("");
        else
            api.setSearchWords(keyName);
        api.setLongitude(PreferenceUtil.readStringValue(context, "longitude"));
        api.setLatitude(PreferenceUtil.readStringValue(context, "latitude"));
        // All three ordering types are sent as 0 and no tags are set. Only the keyword or
        // category, the stored location and the page vary between requests.
        api.setSynthesisOrderType(0);
        api.setNearbyOrderType(0);
        api.setSalesVolumeOrderType(0);
        api.setEdcfuncTags("");
        api.setPageNo(pageNo);
        // Only page 1 sets cancel and shows a progress dialog with a loading title. Later pages
        // are requested without a dialog.
        api.setCancel(pageNo == 1);
        api.setShowProgress(pageNo == 1);
        api.setDialogTitle(pageNo == 1 ? "正在加载店铺..." : "");
        HttpManager.getInstance().doHttpDeal(api);
    }


}
