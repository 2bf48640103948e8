// Stand-in for the 2.x quick adapter (BaseQuickAdapter): the API the app calls is served by no
// registry here; a small working RecyclerView adapter with convert(), data, load-more and clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One layout per row, bound through convert().
 * <p>
 * Clicks: every row view gets a click listener, and addOnClickListener gives one to a child.
 * A click (a tap or performClick) is handed to every OnItemClickListener added to the
 * RecyclerView holding the row: SimpleOnItemClick for the row, onItemChildClick for a child.
 * <p>
 * Load-more: once openLoadMore(pageSize) and setOnLoadMoreListener are called, binding the last
 * row while at least pageSize rows are loaded posts onLoadMoreRequested to the main looper, once,
 * until addData or setNewData brings rows. loadComplete turns load-more off until the next
 * openLoadMore, or setNewData while a load-more listener is set.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mPageSize = -1;
    private boolean mNextLoadEnable;
    private boolean mLoadingMore;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /**
     * Binds one row.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Replaces the list (kept by reference) and redraws every row; with a load-more listener set,
     * load-more starts afresh.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
        }
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the loaded ones; ends a pending load-more.
     */
    public void addData(List<T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        mLoadingMore = false;
        notifyItemRangeInserted(start, newData.size());
    }

    /**
     * Turns load-more on; it is asked for when the last row binds with at least pageSize rows.
     */
    public void openLoadMore(int pageSize) {
        this.mPageSize = pageSize;
        this.mNextLoadEnable = true;
        this.mLoadingMore = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /**
     * Ends load-more: no further requests until openLoadMore is called again.
     */
    public void loadComplete() {
        mNextLoadEnable = false;
        mLoadingMore = false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(holder, v, false);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.adapter = this;
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) {
            requestLoadMoreIfNeeded();
        }
    }

    private void requestLoadMoreIfNeeded() {
        if (!mNextLoadEnable || mLoadingMore || mRequestLoadMoreListener == null
                || mData.size() < mPageSize) {
            return;
        }
        mLoadingMore = true;
        // Posted, since the listener may change the data while the list is laying out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNextLoadEnable && mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /**
     * Hands a row click (child == false) or a registered child click to the OnItemClickListeners
     * of the RecyclerView holding the row.
     */
    @SuppressWarnings("unchecked")
    void dispatchClick(BaseViewHolder holder, View view, boolean child) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = holder.getLayoutPosition();
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView recyclerView = holder.itemView.getParent() instanceof RecyclerView
                ? (RecyclerView) holder.itemView.getParent() : mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        List<RecyclerView.OnItemTouchListener> listeners;
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            listeners = new ArrayList<>((List<RecyclerView.OnItemTouchListener>) field.get(recyclerView));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (RecyclerView.OnItemTouchListener listener : listeners) {
            if (listener instanceof OnItemClickListener) {
                if (child) {
                    ((OnItemClickListener) listener).onItemChildClick(this, view, position);
                } else {
                    ((OnItemClickListener) listener).SimpleOnItemClick(this, view, position);
                }
            }
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
