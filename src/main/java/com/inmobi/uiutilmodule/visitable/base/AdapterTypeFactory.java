/*
 * Creates the AbstractViewHolder for an item view, chosen by an integer view type.
 */
package com.inmobi.uiutilmodule.visitable.base;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface AdapterTypeFactory {
    @NotNull public abstract AbstractViewHolder<?> createViewHolder(@NotNull View itemView, int viewType);



}
