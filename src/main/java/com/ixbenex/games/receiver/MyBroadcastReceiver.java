/*
 * On any broadcast it logs, then starts the app's own launch activity from the package manager's
 * launch intent. CLEAR_TOP clears activities above an existing instance, and NEW_TASK is needed
 * because a receiver's context is not an activity.
 */
package com.ixbenex.games.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadcastReceiver extends BroadcastReceiver {
   @Override
    public void onReceive(Context context, Intent intent) {
       Log.e("UPDATE","DONE --------------------------------------------------");
       Log.e("UPDATE","DONE -------------------111111111111-------------------");
       Log.e("UPDATE","DONE --------------------------------------------------");
       Intent intentLaunch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentLaunch);
    }
}
