/*
 * Binds a list of TableItem entries to lobby rows in a RecyclerView. pointsMode decides whether
 * the info text is the formatted entry amount or the game type, and showSeats shows or hides the
 * players/seats count. When pressed, the play button checks the shared wallet balance against the
 * entry and hands the table to the listener set on the shared config.
 */
package com.ixbenex.games.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.weboffer.TableItem;

import java.util.List;

/**
 * The rows of a lobby: a table's value, its minimum entry (points mode) or game type, its seats
 * taken and a play button. Play goes to the screen bound as config.listener: onResult(tbId, catId)
 * when the wallet covers the entry, else onError(catId).
 */
public class TableListAdapter extends RecyclerView.Adapter<TableListAdapter.TableHolder> {

    private final LayoutInflater inflater;
    /**
     * Held as given, not copied; getItemCount reads its size each time.
     */
    private final List<TableItem> items;
    private final boolean pointsMode, showSeats;
    private final AppUtils appUtils = AppUtils.getInstance();

    static class TableHolder extends RecyclerView.ViewHolder {
        final TextView valueText, infoText, seatsText;
        final Button playButton;

        TableHolder(View view) {
            super(view);
            valueText = view.findViewById(R.id.table_value);
            infoText = view.findViewById(R.id.table_info);
            seatsText = view.findViewById(R.id.table_seats);
            playButton = view.findViewById(R.id.table_play);
        }
    }

    public TableListAdapter(Context context, List<TableItem> items, boolean pointsMode, boolean showSeats) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.pointsMode = pointsMode;
        this.showSeats = showSeats;
    }

    @NonNull
    @Override
    public TableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TableHolder(inflater.inflate(R.layout.item_table_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TableHolder holder, int position) {
        TableItem item = items.get(position);
        holder.valueText.setText(appUtils.formatNumber(item.getBootValue()));
        holder.infoText.setText(pointsMode ? appUtils.formatNumber(item.getEntry()) : item.getGameType());
        // Filled in even when hidden: 3 players at 5 seats gives "3/5".
        holder.seatsText.setText(item.getPlayers() + "/" + item.getSeats());
        holder.seatsText.setVisibility(showSeats ? View.VISIBLE : View.GONE);
        // Set on every bind, so a recycled row acts on its current item rather than the one it
        // showed before.
        holder.playButton.setOnClickListener(view -> {
            // The balance is read at click time, and a balance equal to the entry is enough.
            if (appUtils.walletBalance >= item.getEntry()) {
                appUtils.config.listener.onResult(item.getTbId(), item.getCatId());
            } else {
                appUtils.config.listener.onError(item.getCatId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
