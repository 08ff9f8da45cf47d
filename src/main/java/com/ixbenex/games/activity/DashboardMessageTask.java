/*
 * Handles one Message posted to the dashboard. It switches on message.what and either updates the
 * dashboard's loader, dialogs and labels or starts another activity. Branches that parse
 * message.obj expect its toString() to be JSON. A parse failure is caught and printed, and the
 * screen stays as it was. The task reads and writes fields on the dashboard and its appData and
 * touches views, so it has to run on the UI thread.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;
import com.ixbenex.games.utils.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

class DashboardMessageTask implements Runnable {


    final Activity_NewDashBoard dashboard;
    final Message message;

    DashboardMessageTask(Activity_NewDashBoard dashboard, Message message) {
        this.dashboard = dashboard;
        this.message = message;
    }

    @Override
    public void run() {
        // A code that matches no branch falls through, and the message is ignored.
        int what = message.what;
        if (what == 70) {
            try {
                JSONObject response = new JSONObject(message.obj.toString());
                // The loader text comes from the payload's message key. If that key is missing,
                // getString throws JSONException and no loader is shown.
                this.dashboard.showDelayedLoader(response.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 71) {
            this.dashboard.hideLoader();
        } else if (what == 134) {
            this.dashboard.hideLoader();
            try {
                JSONObject data = new JSONObject(message.obj.toString());
                // Only errorCode "1005", compared as a string ignoring case, opens the Suspend
                // dialog. Any other code only hides the loader.
                if (data.has("errorCode") && data.getString("errorCode").equalsIgnoreCase("1005")) {
                    this.dashboard.showErrorDialog("Suspend", data.getString("msg"), "Ok");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 115) {                          // online player counter
            try {
                // The counter sits under data. A payload without data throws, and the label keeps
                // its old text.
                JSONObject jsonObject = new JSONObject(message.obj.toString()).getJSONObject("data");
                if (jsonObject.has("counter")) {
                    this.dashboard.onlinePlayerText.setText(jsonObject.getString("counter"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 1004) {
            this.dashboard.hideLoader();
            Intent profileIntent = new Intent(this.dashboard, Activity_UserProfile.class);
            // The raw payload string is forwarded under ui, with FromDashboard set to true for the
            // profile screen.
            profileIntent.putExtra("ui", message.obj.toString());
            profileIntent.putExtra("FromDashboard", true);
            this.dashboard.startActivity(profileIntent);
        } else if (what == 127) {
            this.dashboard.hideLoader();
            try {
                JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
                // A gt of CallBreak in any case picks the CallBreak list, and any other or missing
                // gt picks the cash game screen. For example, {"data":{"gt":"callbreak"}} opens
                // Activity_CallBreakList with the whole payload as IntentData.
                boolean callBreak = data.has("gt") &&
                        data.getString("gt").equalsIgnoreCase("CallBreak");
                Intent intent = new Intent(this.dashboard,
                        callBreak ? Activity_CallBreakList.class : Activity_CashGame.class);
                intent.putExtra("IntentData", message.obj.toString());
                this.dashboard.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 123) {
            this.dashboard.hideLoader();
            Intent referralIntent = new Intent(this.dashboard, ActivityReferral.class);
            referralIntent.putExtra("IntentData", message.obj.toString());
            this.dashboard.startActivity(referralIntent);
        } else if (what == 1073) {
            this.dashboard.hideLoader();
            try {
                Logger.log("Activity_NewDashBoard", "Table info player => " + message.obj.toString());
                JSONObject tableInfo = new JSONObject(message.obj.toString());
                // flag is required here. getBoolean throws when flag is absent, the catch only
                // prints, and no dialog appears.
                if (tableInfo.getBoolean("flag")) {
                    this.dashboard.showJoinOtherTableDialog(message.obj.toString(), "User Info");
                } else this.dashboard.showErrorDialog("Table Info", tableInfo.getString("msg"), "Ok");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 1063) {
            this.dashboard.updateUserData();
        } else if (what == 1001) {
            Logger.log("Activity_NewDashBoard", "ACCOUNT SUSPEND in Dashboard => ");
            try {
                JSONObject data = new JSONObject(message.obj.toString());
                // optBoolean returns false when flag is missing, so a payload without flag goes
                // down the failure path.
                if (!data.optBoolean("flag")) {
                    this.dashboard.hideLoader();
                    // This branch reads errorCode as an int, unlike the string comparison under
                    // code 134. A non-numeric value throws into the catch.
                    if (data.getInt("errorCode") == 1005) {
                        this.dashboard.showSuspendedDialog();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 1003) {
            Logger.log("Activity_NewDashBoard", "SP in Dashboard => " + PreferenceManager.inGame);

            if (this.dashboard.appData.config.isLoaderVisible()) {
                this.dashboard.hideLoader();
            }
            // The dashboard starts a fresh instance of itself with a fade-in and checks for a
            // previous table. Both happen before the payload is parsed, so they run even when
            // parsing fails.
            Intent dashboardIntent = new Intent(this.dashboard, Activity_NewDashBoard.class);
            this.dashboard.startActivity(dashboardIntent);
            this.dashboard.overridePendingTransition(android.R.anim.fade_in, 0);

            this.dashboard.checkPreviousTable();

            try {
                // The DBOU request is sent only when a user token is stored.
                if (PreferenceManager.getUserToken().length() > 0)
                    ApiClient.send(new JSONObject(), "DBOU");
                JSONObject response = new JSONObject(message.obj.toString());
                JSONObject data = response.getJSONObject("data");
                // The whole response is cached before the prompt check, so it is kept even when
                // data has no promp.
                this.dashboard.appData.lastDashboardResponse = response.toString();
                // promptShown limits storing the prompt to the first response that carries one,
                // until that flag is cleared.
                if (data.has("promp") && !this.dashboard.appData.promptShown) {
                    AppUtils.promptHandled = false;
                    this.dashboard.appData.dialogState.promptData = data.getJSONObject("promp");
                    this.dashboard.appData.promptShown = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 1009) {
            try {
                // The dialog is dismissed only when it exists and is currently showing.
                if (this.dashboard.previousTableDialog != null && this.dashboard.previousTableDialog.isShowing()) {
                    this.dashboard.previousTableDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 1006) {
            Intent gameIntent;
            // inGame is set before parsing, so it stays true even when the payload fails to parse
            // and no game screen opens.
            PreferenceManager.inGame = true;
            try {
                // gt picks the screen: Callbreak in any case opens CallBreak_PlayingScreen, and
                // any other value opens PlayScreen. Both receive the raw payload as IntentData.
                if (new JSONObject(message.obj.toString()).getJSONObject("data").getString("gt").equalsIgnoreCase("Callbreak")) {
                    gameIntent = new Intent(this.dashboard, CallBreak_PlayingScreen.class);
                    gameIntent.putExtra("IntentData", message.obj.toString());
                    this.dashboard.startActivity(gameIntent);
                } else {
                    gameIntent = new Intent(this.dashboard, PlayScreen.class);
                    gameIntent.putExtra("IntentData", message.obj.toString());
                    this.dashboard.startActivity(gameIntent);

                }
                this.dashboard.overridePendingTransition(android.R.anim.fade_in, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 1060) {
            try {
                JSONObject previousTable = new JSONObject(message.obj.toString());
                this.dashboard.showJoinPreviousTableDialog(previousTable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 1071) {
            this.dashboard.toastView.setVisibility(View.VISIBLE);
            // maintenanceTime is cast to int before formatTime turns it into the text shown in the
            // banner.
            this.dashboard.toastView.setText(String.format("Maintenance will be starting in %s", this.dashboard.appData.config.formatTime((int) this.dashboard.appData.config.maintenanceTime)));
        } else if (what == 114) {
            this.dashboard.showLogoutDialog(this.dashboard.getResources().getString(R.string.LogOut), "Are you sure, want to log out game?");
        } else if (what == 1005) {
            // The loader is hidden only for the first 1005 after initialized was set. Clearing the
            // flag makes later 1005 messages do nothing.
            if (this.dashboard.initialized) {
                this.dashboard.initialized = false;
                this.dashboard.hideLoader();
            }
        } else if (what == 5010) {
            if (this.dashboard.appData.reconnectPending) {
                this.dashboard.appData.reconnectPending = false;
            }
        } else if (what == 140) {
            Log.e("JJJJJJJJ", " in Activity DashBoard → " + message.obj.toString());
            // The raw string goes to appData, with the dashboard passed as the context to act on.
            this.dashboard.appData.handleRemoteMessage(this.dashboard, message.obj.toString());
        }
    }
}
