/*
 * Runs a rummy table screen driven by server events. onCreate binds the five seat views into
 * parallel arrays, creates playScreenHandler, and seats the user and the listed players from the
 * join answer. Once onResume binds the handler, events seat players, deal the hand, and run the
 * round, turn, show and group countdowns. One event starts the timer that leads to the result.
 * seatIndexes is the shared map from view position to server seat index, and lookups by seat index
 * go through seatOf. The round and result timers are kept in fields so that a newer countdown or
 * onDestroy can cancel them.
 */
package com.ixbenex.games.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rummy table opened with the JTB answer in "IntentData". Five seats are filled in the order
 * players arrive, the user's own first; a free seat has seat index -1. Server events reach the
 * static playScreenHandler once onResume binds it.
 */
public class PlayScreen extends BaseActivity {
    public static Handler playScreenHandler;
    /**
     * Static, so it is shared by every instance and stays set after this screen closes.
     */
    static String currentGameId;
    LinearLayout player1Layout, player2Layout, player3Layout, player4Layout, player5Layout, cardsContainer, groupCardTimerView;
    TextView player1StatusText, player2StatusText, player3StatusText, player4StatusText, player5StatusText;
    ImageView player1CardView, player2CardView, player3CardView, player4CardView, player5CardView;
    ImageView player1TurnView, player2TurnView, player3TurnView, player4TurnView, player5TurnView;
    /**
     * The per-player fields are copies of seatIndexes, refreshed on each seatPlayer call.
     * userSeatIndex is the user's own server seat.
     */
    int player1SeatIndex, player2SeatIndex, player3SeatIndex, player4SeatIndex, player5SeatIndex, userSeatIndex;
    /**
     * Card views are reused across deals, and this list only grows.
     */
    List<ImageView> cardImages = new ArrayList<>();
    /**
     * The current hand's card values, in dealt order.
     */
    List<String> userCards = new ArrayList<>();
    TextView statusMessageText, showingCardText, groupCardTimerText;
    ResultLaunchTimer resultTimer;
    CountDownTimer roundStartTimer;
    String hukumCard;
    int currentDeal;
    boolean isFromPrivateTable;

    private LinearLayout[] seatLayouts;
    private TextView[] nameTexts, statusTexts;
    private ImageView[] cardViews, turnViews;
    /**
     * The server seat index for each view position, with -1 for a free seat, so seatOf(-1) finds
     * the first free position.
     */
    private final int[] seatIndexes = {-1, -1, -1, -1, -1};
    private View cardOptionsView;
    private ActivityNavigator navigator;
    private AppUtils appConfig = AppUtils.getInstance();

    /**
     * Draws the share of the turn time still left on the turn view and runs again in 100 ms, until
     * the end time or until the view is hidden by the next turn; then the view is hidden.
     */
    public static void updateTurnTimer(long startTime, long endTime, ImageView imageView) {
        // Uses uptime, not wall time, so changes to the device clock neither stretch nor cut the
        // turn.
        long left = endTime - SystemClock.uptimeMillis();
        // A hidden view means another turn took over, so this chain ends here.
        if (left <= 0 || imageView.getVisibility() != View.VISIBLE) {
            imageView.setImageLevel(0);
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        // Drawable levels run from 0 to 10000, so the level is the fraction of time left: 15 of 30
        // seconds left gives 5000.
        imageView.setImageLevel((int) (10000 * left / (endTime - startTime)));
        // Posts a PlayScreenRunner with the same start and end times, 100 ms later.
        imageView.postDelayed(new PlayScreenRunner(startTime, endTime, imageView), 100);
    }

    void showCardOptions(boolean show) {
        cardOptionsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showGroupOptions(boolean show) {
        groupCardTimerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Back to the state after joining: players stay seated, with no marks, cards or turn, and the
     * hand and messages are cleared.
     */
    void resetTable() {
        // Seat layouts stay visible and names stay set; only the per-round marks are hidden.
        for (int i = 0; i < seatLayouts.length; i++) {
            seatLayouts[i].setBackgroundResource(R.drawable.player_seat_bg);
            statusTexts[i].setVisibility(View.GONE);
            cardViews[i].setVisibility(View.INVISIBLE);
            turnViews[i].setVisibility(View.INVISIBLE);
        }
        statusMessageText.setVisibility(View.GONE);
        showingCardText.setVisibility(View.GONE);
        // Runs at once, not posted, and only for the user's own seat.
        new ResetCardsRunnable(this, userSeatIndex).run();
    }

    /**
     * Fills slot position of the five parallel arrays from one seat layout's children, so index i
     * in each array refers to the same seat.
     */
    private LinearLayout bindSeat(int id, int position) {
        LinearLayout seat = findViewById(id);
        seatLayouts[position] = seat;
        nameTexts[position] = seat.findViewById(R.id.seat_name);
        statusTexts[position] = seat.findViewById(R.id.seat_status);
        cardViews[position] = seat.findViewById(R.id.seat_card);
        turnViews[position] = seat.findViewById(R.id.seat_turn);
        return seat;
    }

    private void bindViews() {
        // The arrays are created here, before bindSeat fills them and before any handler message
        // can use them.
        seatLayouts = new LinearLayout[5];
        nameTexts = new TextView[5];
        statusTexts = new TextView[5];
        cardViews = new ImageView[5];
        turnViews = new ImageView[5];
        player1Layout = bindSeat(R.id.player1, 0);
        player2Layout = bindSeat(R.id.player2, 1);
        player3Layout = bindSeat(R.id.player3, 2);
        player4Layout = bindSeat(R.id.player4, 3);
        player5Layout = bindSeat(R.id.player5, 4);
        player1StatusText = statusTexts[0];
        player2StatusText = statusTexts[1];
        player3StatusText = statusTexts[2];
        player4StatusText = statusTexts[3];
        player5StatusText = statusTexts[4];
        player1CardView = cardViews[0];
        player2CardView = cardViews[1];
        player3CardView = cardViews[2];
        player4CardView = cardViews[3];
        player5CardView = cardViews[4];
        player1TurnView = turnViews[0];
        player2TurnView = turnViews[1];
        player3TurnView = turnViews[2];
        player4TurnView = turnViews[3];
        player5TurnView = turnViews[4];
        cardsContainer = findViewById(R.id.play_cards);
        groupCardTimerView = findViewById(R.id.play_group_view);
        groupCardTimerText = findViewById(R.id.play_group_timer);
        statusMessageText = findViewById(R.id.play_status);
        showingCardText = findViewById(R.id.play_showing);
        cardOptionsView = findViewById(R.id.play_card_options);
        findViewById(R.id.play_exit).setOnClickListener(view -> {
            navigator.handleClick();
            // Sends an empty LT request, then closes the table.
            ApiClient.send(new JSONObject(), "LT");
            finish();
        });
    }

    /**
     * A linear search over the five slots. It returns -1 when the index is not seated.
     */
    private int seatOf(int seatIndex) {
        for (int i = 0; i < seatIndexes.length; i++) {
            if (seatIndexes[i] == seatIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the player at his seat, or at the first free one; a sixth player finds none.
     */
    private void seatPlayer(int seatIndex, String name) {
        // A known seat index keeps its position, so a repeated event for it only renames that
        // seat.
        int position = seatOf(seatIndex);
        if (position < 0) {
            // Otherwise the first free position is taken: with positions 0 and 1 in use, the next
            // new player gets 2.
            position = seatOf(-1);
        }
        if (position < 0) {
            return;
        }
        seatIndexes[position] = seatIndex;
        // The per-seat copies are mirrored after every change.
        player1SeatIndex = seatIndexes[0];
        player2SeatIndex = seatIndexes[1];
        player3SeatIndex = seatIndexes[2];
        player4SeatIndex = seatIndexes[3];
        player5SeatIndex = seatIndexes[4];
        nameTexts[position].setText(name);
        seatLayouts[position].setVisibility(View.VISIBLE);
    }

    private void dealCards(JSONArray cards) throws JSONException {
        // Removing all views first lets reused ImageViews be added again, since a view that still
        // has a parent cannot be added a second time.
        cardsContainer.removeAllViews();
        userCards.clear();
        for (int i = 0; i < cards.length(); i++) {
            // A new card view is made only when this hand is larger than any earlier one.
            if (cardImages.size() <= i) {
                ImageView card = new ImageView(this);
                // Zero width with weight 1 splits the container's width evenly among the cards.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginEnd(2);
                card.setLayoutParams(params);
                cardImages.add(card);
            }
            ImageView card = cardImages.get(i);
            card.setBackgroundResource(R.drawable.card);
            // The card value is kept as the view's content description and also in userCards.
            card.setContentDescription(cards.getString(i));
            card.setVisibility(View.VISIBLE);
            cardsContainer.addView(card);
            userCards.add(cards.getString(i));
        }
        // Each occupied seat shows its card view, and free seats (-1) keep it hidden.
        for (int i = 0; i < cardViews.length; i++) {
            cardViews[i].setVisibility(seatIndexes[i] < 0 ? View.INVISIBLE : View.VISIBLE);
        }
        showCardOptions(true);
    }

    /**
     * Shows the turn time on the seat's turn view; the other seats' turn views are hidden, which
     * stops their timers.
     */
    private void startTurn(int seatIndex, int seconds) {
        int position = seatOf(seatIndex);
        for (ImageView turnView : turnViews) {
            turnView.setVisibility(View.INVISIBLE);
        }
        // An unknown seat index leaves every turn view hidden.
        if (position < 0) {
            return;
        }
        ImageView turnView = turnViews[position];
        turnView.setVisibility(View.VISIBLE);
        // Start and end come from the same uptime clock that updateTurnTimer reads: 20 seconds
        // gives an end 20,000 ms after now.
        long now = SystemClock.uptimeMillis();
        turnView.post(new PlayScreenRunner(now, now + seconds * 1000L, turnView));
    }

    /**
     * Takes the round countdown away, at its end or when the cards are dealt.
     */
    private void stopRoundStart() {
        // Acts only when a countdown is running, so the status line is left alone when none was
        // started.
        if (roundStartTimer != null) {
            roundStartTimer.cancel();
            // Nulled so that later calls do nothing until the next countdown starts.
            roundStartTimer = null;
            statusMessageText.setVisibility(View.GONE);
        }
    }

    private void initHandler() {
        playScreenHandler = new Handler(msg -> {
            try {
                // Every event is read from its data object. One without it throws and is only
                // logged, with nothing changed.
                JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                switch (msg.what) {
                    case 1007:
                        seatPlayer(data.getInt("si"), data.getString("un"));
                        break;
                    // Dealing ends any round countdown still showing.
                    case 1011:
                        stopRoundStart();
                        dealCards(data.getJSONArray("cards"));
                        break;
                    case 1013:
                        // Ends a running countdown first so that two timers never write
                        // statusMessageText.
                        stopRoundStart();
                        statusMessageText.setVisibility(View.VISIBLE);
                        statusMessageText.setText(getString(R.string.rummy_starts_in, data.getInt("time")));
                        // The time is in seconds, multiplied in long. Ticks show whole seconds
                        // rounded down.
                        roundStartTimer = new CountDownTimer(data.getInt("time") * 1000L, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                statusMessageText.setText(getString(R.string.rummy_starts_in, (int) (millisUntilFinished / 1000)));
                            }

                            @Override
                            public void onFinish() {
                                // Cancel on an ended timer is harmless, and this also hides the
                                // status text.
                                stopRoundStart();
                            }
                        }.start();
                        break;
                    case 1014:
                        startTurn(data.getInt("si"), data.getInt("time"));
                        break;
                    case 1015:
                        // Posted, so the reset runs after this message has been handled.
                        playScreenHandler.post(new ResetCardsRunnable(this, data.getInt("si")));
                        break;
                    case 1016:
                        showingCardText.setVisibility(View.VISIBLE);
                        new ShowingCardTimer(this, data.getInt("time") * 1000L, 1000, data.getString("un")).start();
                        break;
                    case 1017:
                        showGroupOptions(true);
                        new GroupCardTimer(this, data.getInt("time") * 1000L, 1000).start();
                        break;
                    case 1018:
                        playScreenHandler.post(new WrongShowRunnable(this, data.getInt("si")));
                        break;
                    case 1019:
                        statusMessageText.setVisibility(View.VISIBLE);
                        statusMessageText.setText(R.string.rummy_result_soon);
                        // Kept in resultTimer so that onDestroy can cancel it. left and
                        // activeCount are optional and come through as null and 0 when absent.
                        resultTimer = new ResultLaunchTimer(this, data.getInt("time") * 1000L, 1000,
                                data.getJSONArray("result"), data.optJSONArray("left"), data, data.optInt("activeCount"));
                        resultTimer.start();
                        break;
                    case 344:
                        // Only flags on the shared AppUtils are set; this screen shows nothing for
                        // this event.
                        appConfig.showResultPopup = true;
                        appConfig.resultMessage = data.optString("msg");
                        appConfig.winPopupPending = data.optBoolean("winLoss");
                        break;
                    case 1023:
                        // A count of exactly 3 sets timeoutThreeTimes, and any other count sets
                        // timeoutOnce. Either way the table closes.
                        if (data.optInt("count") == 3) {
                            appConfig.timeoutThreeTimes = true;
                        } else {
                            appConfig.timeoutOnce = true;
                        }
                        finish();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning false also runs the Handler's own handleMessage, which does nothing on a
            // plain Handler.
            return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_screen);
        navigator = ActivityNavigator.getInstance(this);
        isFromPrivateTable = getIntent().getBooleanExtra("isFromPrivateTable", false);
        // Views come first, then the handler, then seating, since seatPlayer needs the arrays that
        // bindViews creates.
        bindViews();
        initHandler();
        try {
            JSONObject data = new JSONObject(getIntent().getStringExtra("IntentData")).getJSONObject("data");
            // An absent gameId or hukum comes through as an empty string, and an absent deal as 0.
            currentGameId = data.optString("gameId");
            hukumCard = data.optString("hukum");
            currentDeal = data.optInt("deal");
            // The seat index is required. If it or the seats array is missing, the rest of the
            // seating is skipped.
            userSeatIndex = data.getInt("si");
            // The user is seated first, with no name, and so takes position 0. A seats entry with
            // the same index later fills in the name in place.
            seatPlayer(userSeatIndex, "");
            JSONArray seats = data.getJSONArray("seats");
            for (int i = 0; i < seats.length(); i++) {
                seatPlayer(seats.getJSONObject(i).getInt("si"), seats.getJSONObject(i).getString("un"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events reach the handler only from here on. Binding again on each resume takes the
        // binder back from any screen opened meanwhile.
        ActivityBinder.setHandler(playScreenHandler);
        appConfig.config.currentActivity = this;
        appConfig.config.currentContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timers kept in fields so that they stop after the screen is gone.
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        stopRoundStart();
    }
}
