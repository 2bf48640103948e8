/*
 * A search entry screen with two wrapping lists of tags: saved history read from a Realm-backed
 * SearchKeyDb, and a fixed list of hot keys built in init. Typing switches the cancel button's
 * label between cancel and search. Pressing it in search mode opens SearchResultActivity with the
 * trimmed text, saves that key with a timestamp, reloads the history and clears the box. Tapping
 * any tag opens results for that key. The Realm instance is opened in init and closed in
 * onDestroy.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.SearchAdapter;
import com.pelvano.easydian.db.SearchKeyDb;
import com.pelvano.easydian.entry.SearchKey;
import com.pelvano.ymhttp.utils.DateUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.search_content)
    EditText searchContent;
    @Bind(R.id.cancel_btn)
    TextView cancelBtn;
    @Bind(R.id.history_list)
    RecyclerView historyList;

    @Bind(R.id.hot_list)
    RecyclerView hotList;
    /**
     * The hot list's data, filled in init and never changed afterwards.
     */
    private List<SearchKey> searchKeys = new ArrayList<>();
    private SearchAdapter historyAdapter;
    private SearchAdapter hotAdapter;
    private SearchKeyDb searchKeyDb;
    /**
     * Shared with searchKeyDb; it stays open for the screen's lifetime.
     */
    private Realm realm;

    public static void forIntent(RxAppCompatActivity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchKeyDb = null;
        // Closes the Realm instance opened in init; searchKeyDb is dropped first since it holds
        // the same instance.
        realm.close();
    }

    @Override
    public void init() {
        // Eight fixed hot keys are added, in display order.
        searchKeys.add(new SearchKey("蛋糕"));
        searchKeys.add(new SearchKey("泡泡"));
        searchKeys.add(new SearchKey("粥"));
        searchKeys.add(new SearchKey("锅贴"));
        searchKeys.add(new SearchKey("饺子"));
        searchKeys.add(new SearchKey("臭豆腐"));
        searchKeys.add(new SearchKey("\u5ecb\u8089\u4e38"));
        searchKeys.add(new SearchKey("寿司"));

        // Opened here rather than as a field initializer, and handed to SearchKeyDb for all
        // history reads and writes.
        realm = Realm.getDefaultInstance();
        searchKeyDb = new SearchKeyDb(realm);

        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button label is the state: blank text means cancel, anything else means
                // search. onViewClicked branches on this exact text.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    cancelBtn.setText("取消");
                } else {
                    cancelBtn.setText("搜索");
                }
            }
        });

        // Row direction with wrapping makes the tags flow left to right and break onto new lines
        // like a tag cloud.
        FlexboxLayoutManager historyManager = new FlexboxLayoutManager();
        //方向 ⬆⬇➡⬅
        historyManager.setFlexDirection(FlexDirection.ROW);
        //换行
        historyManager.setFlexWrap(FlexWrap.WRAP);
        //对齐方式
        historyManager.setAlignItems(AlignItems.STRETCH);
        // The adapter starts empty; setNewData then replaces its data with the stored history.
        historyAdapter = new SearchAdapter(new ArrayList<>());
        historyList.setLayoutManager(historyManager);
        historyList.setAdapter(historyAdapter);
        historyAdapter.setNewData(searchKeyDb.getKeys());
        historyList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is mapped through the adapter, so the key opened is the one
                // displayed at that spot.
                SearchResultActivity.forIntent(SearchActivity.this, historyAdapter.getItem(position).getKey(), null);
            }
        });

        FlexboxLayoutManager hotManager = new FlexboxLayoutManager();
        //方向 ⬆⬇➡⬅
        hotManager.setFlexDirection(FlexDirection.ROW);
        //换行
        hotManager.setFlexWrap(FlexWrap.WRAP);
        //对齐方式
        hotManager.setAlignItems(AlignItems.STRETCH);
        hotAdapter = new SearchAdapter(new ArrayList<>());
        hotList.setLayoutManager(hotManager);
        hotList.setAdapter(hotAdapter);
        hotAdapter.setNewData(searchKeys);
        hotList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResultActivity.forIntent(SearchActivity.this, hotAdapter.getItem(position).getKey(), null);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_search;
    }


    @OnClick({R.id.cancel_btn, R.id.clean_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // An exact label match decides between leaving the screen and searching.
                if (TextUtils.equals(cancelBtn.getText().toString(), "取消")) {
                    finish();
                } else {
                    // The same trimmed text is used to search and to save, and the save records
                    // the current time as "yyyy-MM-dd HH:mm:ss".
                    SearchResultActivity.forIntent(this, searchContent.getText().toString().trim(), null);
                    searchKeyDb.saveKey(new SearchKey(searchContent.getText().toString().trim(), DateUtil.getNow("yyyy-MM-dd HH:mm:ss")));
                    // The history is read back from the store after saving, so the list shows what
                    // was actually stored.
                    historyAdapter.setNewData(searchKeyDb.getKeys());
                    // Clearing the box fires the watcher, which sets the label back to cancel.
                    searchContent.setText("");
                }
                break;
            case R.id.clean_btn:
                // After deleting, the list is reloaded from the store so the view matches it.
                searchKeyDb.deleteKeys();
                historyAdapter.setNewData(searchKeyDb.getKeys());
                break;

        }
    }
}
