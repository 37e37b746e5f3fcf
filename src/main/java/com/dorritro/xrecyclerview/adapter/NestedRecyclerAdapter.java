package com.dorritro.xrecyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.xrecyclerview.ChildXRecyclerView;

/**
 * Written for the maker's xrecyclerview library (its class is missing here): the adapter of a
 * ParentXRecyclerView, which names the child list nested in its last section.
 */
public abstract class NestedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract ChildXRecyclerView getChildRecyclerView();
}
