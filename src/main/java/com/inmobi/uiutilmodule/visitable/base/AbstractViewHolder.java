package com.inmobi.uiutilmodule.visitable.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A view holder that shows items of type T; {@link AdapterTypeFactory} builds it. */
public abstract class AbstractViewHolder<T> extends RecyclerView.ViewHolder {
    public AbstractViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
