/*
 * After a countdown, tears down the finished round on PlayScreen and opens ResultScreen, passing
 * the round's result arrays and table state as intent extras. The constructor only stores the
 * arrays, game data and active-player count, and nothing happens until onFinish. There, the
 * screen's own result timer is cancelled, the status message is cleared, the table is reset and
 * the activity is started, in that order.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.ixbenex.games.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultLaunchTimer extends CountDownTimer {

                final JSONArray dataArray;
                final JSONArray leftArray;
                final JSONObject gameData;
                final int activeCount;
                final PlayScreen screen;

                ResultLaunchTimer(PlayScreen screen, long millisInFuture, long countDownInterval, final JSONArray dataArray, final JSONArray leftArray, final JSONObject gameData, final int activeCount) {
                    super(millisInFuture, countDownInterval);
                    this.screen = screen;
                    this.dataArray = dataArray;
                    this.leftArray = leftArray;
                    this.gameData = gameData;
                    this.activeCount = activeCount;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Stops PlayScreen's result timer, if any, and drops the reference before the
                    // table is reset.
                    if (screen.resultTimer != null) {
                        screen.resultTimer.cancel();
                        screen.resultTimer = null;
                    }
                    screen.statusMessageText.setVisibility(View.GONE);
                    screen.statusMessageText.setText("");
                    screen.resetTable();
                    try {
                        Intent intent = new Intent(screen.getApplicationContext(), ResultScreen.class);
                        intent.putExtra("data", dataArray.toString());
                        JSONArray left = leftArray;
                        // A missing left-players array is sent as "[]", so the extra is always a
                        // JSON array string.
                        if (left == null) {
                            left = new JSONArray();
                        }
                        intent.putExtra("left", left.toString());
                        intent.putExtra("hukumcard", screen.hukumCard);
                        // The game id comes from gameData when present, otherwise from the static
                        // PlayScreen.currentGameId. A JSONException here is only logged, and the
                        // result screen is then not opened.
                        intent.putExtra("setGameId", gameData.has("gameId") ? gameData.getString("gameId") : PlayScreen.currentGameId);
                        intent.putExtra("currentDeal", screen.currentDeal);
                        intent.putExtra("isFromPrivateTable", screen.isFromPrivateTable);
                        intent.putExtra("showAds", false);
                        intent.putExtra("activeCount", this.activeCount);
                        intent.putExtra("UserSeatIndex", screen.userSeatIndex);

                        screen.startActivity(intent);
                        // The open animation plays on entry, and 0 means no exit animation for
                        // PlayScreen.
                        screen.overridePendingTransition(R.anim.dialogue_scale_anim_open, 0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
