/*
 * Clears the local player's hand on PlayScreen when the reset targets that player's seat. Any
 * other seat index leaves the screen untouched.
 */
package com.ixbenex.games.activity;

import android.view.View;
import android.widget.ImageView;

import com.ixbenex.games.R;

class ResetCardsRunnable implements Runnable {
    final int resetId;
    final PlayScreen screen;

    ResetCardsRunnable(PlayScreen screen, int resetId) {
        this.screen = screen;
        this.resetId = resetId;
    }

    @Override
    public void run() {
        if (this.resetId == this.screen.userSeatIndex) {
            this.screen.cardsContainer.removeAllViews();
            if (this.screen.userCards.size() > 0) {
                this.screen.userCards.clear();
            }
            this.screen.showCardOptions(false);
            this.screen.showGroupOptions(false);
            // The card images are kept, only hidden and set back to the R.drawable.card resource,
            // while the container's views and the userCards list are emptied.
            for (ImageView cardImage : this.screen.cardImages) {
                cardImage.setVisibility(View.INVISIBLE);
                cardImage.setBackgroundResource(R.drawable.card);
            }
        }
    }
}
