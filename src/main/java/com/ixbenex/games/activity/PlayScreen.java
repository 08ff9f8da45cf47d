package com.ixbenex.games.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// SKELETON: filled in by the rummy table issue.
public class PlayScreen extends BaseActivity {
    public static Handler playScreenHandler;
    static String currentGameId;
    LinearLayout player1Layout, player2Layout, player3Layout, player4Layout, player5Layout, cardsContainer, groupCardTimerView;
    TextView player1StatusText, player2StatusText, player3StatusText, player4StatusText, player5StatusText;
    ImageView player1CardView, player2CardView, player3CardView, player4CardView, player5CardView;
    ImageView player1TurnView, player2TurnView, player3TurnView, player4TurnView, player5TurnView;
    int player1SeatIndex, player2SeatIndex, player3SeatIndex, player4SeatIndex, player5SeatIndex, userSeatIndex;
    List<ImageView> cardImages = new ArrayList<>();
    List<String> userCards = new ArrayList<>();
    TextView statusMessageText, showingCardText, groupCardTimerText;
    ResultLaunchTimer resultTimer;
    String hukumCard;
    int currentDeal;
    boolean isFromPrivateTable;

    public static void access$3000(long startTime, long endTime, ImageView imageView) {
    }

    void showCardOptions(boolean show) {
    }

    void showGroupOptions(boolean show) {
    }

    void resetTable() {
    }
}
