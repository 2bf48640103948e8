/*
 * Shows a search box with a list of place suggestions from the AMap input tips service and hands
 * the coordinates of a picked suggestion to the host. Each non-blank text change starts an
 * asynchronous tips query for the city stored in preferences. onGetInputtips then stores the
 * returned list and builds a new adapter for the list view, and clearing the text empties that
 * list. A click on a suggestion reads its Tip from the adapter and passes its point to the WBack
 * callback set through setwBack. Submitting the query closes the host activity.
 */
package com.pelvano.easydian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.InputTipsAdapter;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 采用Fragment形式进行地图搜索的
 */

public class MapSearchFrag extends RxFragment implements Inputtips.InputtipsListener {

    private static final String TAG = "MapSearchFrag";
    private SearchView mSearchView;
    private View rootView;
    private ListView mInputListView;
    /**
     * Set only by a successful tips result, and checked before clicks are handled.
     */
    private List<Tip> mCurrentTipList;//联想结果
    private InputTipsAdapter mIntipAdapter;
    private WBack wBack;

    public static MapSearchFrag newInstance() {
        return new MapSearchFrag();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_map_search, container, false);
        initSearchView();
        initInputListView();
        return rootView;
    }

    private void initInputListView() {
        mInputListView = rootView.findViewById(R.id.inputtip_list);
        mInputListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks that come before any successful result are ignored. The Tip is read from
                // the adapter at the clicked position, so it matches the row shown. If no callback
                // has been set, the click does nothing.
                if (null != mCurrentTipList) {
                    Tip tip = (Tip) adapterView.getItemAtPosition(i);
                    if (null != wBack) {
                        wBack.func(tip.getPoint());
                    }
                }
            }
        });
    }

    private void initSearchView() {
        mSearchView = rootView.findViewById(R.id.keyWord);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryStr) {
                Log.i(TAG, "onQueryTextSubmit: " + queryStr);
                // Submitting closes the host activity instead of running a search. Returning false
                // leaves the SearchView's default submit handling in place.
                getActivity().finish();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (!IsEmptyOrNullString(s)) {
                    // The city comes from the stored "city" preference, falling back to 北京
                    // (Beijing) when none is saved. Results arrive later in onGetInputtips,
                    // because this fragment is registered as the listener.
                    InputtipsQuery inputquery = new InputtipsQuery(s, PreferenceUtil.readStringValue(getContext(), "city", "北京"));
                    Inputtips inputTips = new Inputtips(getActivity().getApplicationContext(), inputquery);
                    inputTips.setInputtipsListener(MapSearchFrag.this);
                    inputTips.requestInputtipsAsyn();
                } else if (null != mIntipAdapter && null != mCurrentTipList) {
                    mCurrentTipList.clear();
                    mIntipAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        // Expands the search box right away so it is ready for typing, with the submit button
        // hidden.
        mSearchView.setIconified(false);
        mSearchView.onActionViewExpanded();
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setSubmitButtonEnabled(false);
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // 1000 is the success code checked here; any other code is shown as a raw number in a
        // toast.
        if (rCode == 1000) {// 正确返回
            this.mCurrentTipList = tipList;
            List<String> listString = new ArrayList<>();
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }
            // 设置数据源的Adapter
            mIntipAdapter = new InputTipsAdapter(getActivity(), mCurrentTipList);
            mInputListView.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), rCode + "", Toast.LENGTH_SHORT).show();
        }
    }

    public void setwBack(WBack wBack) {
        this.wBack = wBack;
    }

    /**
     * Null, empty and whitespace-only strings all count as empty, so typing only spaces clears the
     * suggestions instead of querying.
     */
    public static boolean IsEmptyOrNullString(String str) {
        return str == null || str.trim().length() == 0;
    }

    public interface WBack {
        void func(LatLonPoint point);
    }

}
