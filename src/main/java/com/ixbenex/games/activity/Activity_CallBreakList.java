/*
 * Lists call break tables and moves the user from the lobby onto a table. The list is filled once
 * from the intent in onCreate and again whenever a 127 line reaches listHandler. The static
 * listHandler is rebuilt in each onCreate and registered with ActivityBinder in each onResume, so
 * server lines reach this screen again after the user comes back from the playing screen. The
 * TextCallback methods send the join or low balance request, and the answers come back through the
 * same handler.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbenex.games.R;
import com.ixbenex.games.callback.TextCallback;
import com.ixbenex.games.dialog.ConsDialog;
import com.ixbenex.games.tutorial.TableListAdapter;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.weboffer.TableItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call break lobby: the tables of the GPCL answer in "IntentData". Play joins a table (JTB), or
 * asks for the low balance message (LBC) when the wallet is short; a joined table opens the
 * playing screen.
 */
public class Activity_CallBreakList extends BaseActivity implements TextCallback {
    /**
     * Public and static so other classes can reach the lobby; each new lobby instance replaces it.
     */
    public static Handler listHandler;
    private final AppUtils appState = AppUtils.getInstance();
    private ActivityNavigator navigator;
    private RecyclerView tableList;
    /**
     * Kept so that a new message can dismiss the one still showing.
     */
    private ConsDialog messageDialog;

    /**
     * Shows the lists of a GPCL line; a line of another game's tables leaves the list as it is.
     */
    private void populateTables(String line) {
        // A malformed line, or one without data or lists, throws JSONException, which is printed,
        // and the adapter already set stays in place.
        try {
            JSONObject data = new JSONObject(line).getJSONObject("data");
            // optString gives "" when gt is absent, so a line with no game type is ignored too; gt
            // "callbreak" passes because case is ignored.
            if (!data.optString("gt").equalsIgnoreCase("CallBreak")) {
                return;
            }
            JSONArray lists = data.getJSONArray("lists");
            ArrayList<TableItem> items = new ArrayList<>();
            for (int i = 0; i < lists.length(); i++) {
                items.add(new TableItem(lists.getJSONObject(i)));
            }
            // A new adapter on every call replaces the whole list instead of merging rows.
            tableList.setAdapter(new TableListAdapter(this, items, false, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one message dialog is shown at a time; it has no title and no close button, can't be
     * cancelled, and its OK button has no listener, so it only closes the dialog.
     */
    private void showMessage(String message) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        ConsDialog.ConsDialogBuilder builder = new ConsDialog.ConsDialogBuilder();
        builder.setTitle("");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setCloseButtonVisible(false);
        builder.setFirstButton(getResources().getString(R.string.OK), null);
        messageDialog = builder.create(this);
        messageDialog.show();
    }

    private void initHandler() {
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // runs.
        listHandler = new Handler(msg -> {
            if (msg.what == 127) {
                populateTables(msg.obj.toString());
            } else if (msg.what == 1006) {
                Intent intent = new Intent(this, CallBreak_PlayingScreen.class);
                intent.putExtra("IntentData", msg.obj.toString());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, 0);
            } else if (msg.what == 1007 || msg.what == 1013) {
                // The seats taken and the round countdown right after the join come before the
                // playing screen is up, so they are handed on to it half a second later.
                int what = msg.what;
                // what and obj are copied first because the Looper recycles the Message once this
                // callback returns, so the delayed task can't read msg.
                String line = msg.obj.toString();
                new Handler().postDelayed(() -> {
                    // If the playing screen still has no handler after 500 ms, the line is
                    // dropped.
                    if (CallBreak_PlayingScreen.playingHandler != null) {
                        CallBreak_PlayingScreen.playingHandler.sendMessage(Message.obtain(
                                CallBreak_PlayingScreen.playingHandler, what, line));
                    }
                }, 500);
            } else if (msg.what == 147) {
                try {
                    // Shows data.msg; a line without msg shows an empty dialog.
                    showMessage(new JSONObject(msg.obj.toString()).getJSONObject("data").optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_break_list);
        navigator = ActivityNavigator.getInstance(this);
        tableList = findViewById(R.id.table_list);
        tableList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.icn_close).setOnClickListener(view -> {
            navigator.handleClick();
            // Tells the server the lobby is closing before the activity finishes.
            ApiClient.send(new JSONObject(), "CCGB");
            finish();
        });
        initHandler();
        populateTables(getIntent().getStringExtra("IntentData"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and not in onCreate, so the lobby takes server lines back each time it
        // returns to the front.
        ActivityBinder.setHandler(listHandler);
        appState.config.currentActivity = this;
        appState.config.currentContext = this;
        appState.config.listener = this;
    }

    @Override
    public void onResult(String tbId, String catId) {
        try {
            // For example, tbId "t1" and catId "c2" send the JTB body {"tbId":"t1","catId":"c2"}.
            ApiClient.send(new JSONObject().put("tbId", tbId).put("catId", catId), "JTB");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String catId) {
        try {
            // Only the category goes with LBC; the message it answers with arrives as a 147 line.
            ApiClient.send(new JSONObject().put("catId", catId), "LBC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
