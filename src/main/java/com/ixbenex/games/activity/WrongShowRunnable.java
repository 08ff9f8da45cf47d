/*
 * Marks a player's slot on PlayScreen as a wrong show. The seat index passed in is compared with
 * the five player seat indexes. The first match gets its status label set to "WRONG SHOW", its
 * layout switched to the dropped background, and its card and turn views hidden. An index that
 * matches no seat changes nothing.
 */
package com.ixbenex.games.activity;

import android.view.View;

import com.ixbenex.games.R;

class WrongShowRunnable implements Runnable {
    /**
     * Compared against PlayScreen's player1SeatIndex to player5SeatIndex values, not used directly
     * as a slot number.
     */
    final int position;
    final PlayScreen screen;

    WrongShowRunnable(PlayScreen screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void run() {
        // Seats are tested in the order 3, 2, 1, 4, 5, so if two seat indexes held the same value,
        // only the first in that order would be updated.
        if (this.position == this.screen.player3SeatIndex) {
            this.screen.player3StatusText.setVisibility(View.VISIBLE);
            this.screen.player3StatusText.setText("WRONG SHOW");
            this.screen.player3Layout.setBackgroundResource(R.drawable.player_dropped_bg);
            // INVISIBLE rather than GONE keeps the hidden views' space, so the slot layout does
            // not shift.
            this.screen.player3CardView.setVisibility(View.INVISIBLE);
            this.screen.player3TurnView.setVisibility(View.INVISIBLE);
        } else if (this.position == this.screen.player2SeatIndex) {
            this.screen.player2StatusText.setVisibility(View.VISIBLE);
            this.screen.player2StatusText.setText("WRONG SHOW");
            this.screen.player2Layout.setBackgroundResource(R.drawable.player_dropped_bg);
            this.screen.player2CardView.setVisibility(View.INVISIBLE);
            this.screen.player2TurnView.setVisibility(View.INVISIBLE);
        } else if (this.position == this.screen.player1SeatIndex) {
            this.screen.player1StatusText.setVisibility(View.VISIBLE);
            this.screen.player1StatusText.setText("WRONG SHOW");
            this.screen.player1Layout.setBackgroundResource(R.drawable.player_dropped_bg);
            this.screen.player1CardView.setVisibility(View.INVISIBLE);
            this.screen.player1TurnView.setVisibility(View.INVISIBLE);
        } else if (this.position == this.screen.player4SeatIndex) {
            this.screen.player4StatusText.setVisibility(View.VISIBLE);
            this.screen.player4StatusText.setText("WRONG SHOW");
            this.screen.player4Layout.setBackgroundResource(R.drawable.player_dropped_bg);
            this.screen.player4CardView.setVisibility(View.INVISIBLE);
            this.screen.player4TurnView.setVisibility(View.INVISIBLE);
        } else if (this.position == this.screen.player5SeatIndex) {
            this.screen.player5StatusText.setVisibility(View.VISIBLE);
            this.screen.player5StatusText.setText("WRONG SHOW");
            this.screen.player5Layout.setBackgroundResource(R.drawable.player_dropped_bg);
            this.screen.player5CardView.setVisibility(View.INVISIBLE);
            this.screen.player5TurnView.setVisibility(View.INVISIBLE);
        }
    }
}
