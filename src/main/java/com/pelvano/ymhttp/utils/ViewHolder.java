package com.pelvano.ymhttp.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds child views by id, caching them in a SparseArray kept as the parent view's tag. A view
 * whose tag is already used for something else is searched each time instead.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        if (tag != null && !(tag instanceof SparseArray)) {
            return (T) view.findViewById(id);
        }
        SparseArray<View> viewHolder = (SparseArray<View>) tag;
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
