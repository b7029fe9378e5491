package com.taltanix.base.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over the items it shows; subclasses create and bind the rows.
 */
public abstract class MultiSelectAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The row count follows this list. After changing it, the adapter must be told through a
     * notify call.
     */
    protected List<T> items = new ArrayList<>();

    /**
     * position must be in 0..getItemCount() - 1, or List.get throws.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
