package com.ixbenex.games.tutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbenex.games.weboffer.TableItem;

import java.util.List;

// SKELETON: filled in by the dashboard issue.
public class TableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public TableListAdapter(Context context, List<TableItem> items, boolean pointsMode, boolean flag) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
