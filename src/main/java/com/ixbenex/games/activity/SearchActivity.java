/*
 * A list activity that logs each search query it receives, whether the intent arrives at creation
 * or later through onNewIntent. Only ACTION_SEARCH intents have their query logged, and list
 * clicks do nothing.
 */
package com.ixbenex.games.activity;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

public class SearchActivity extends ListActivity {

    private void logQuery(String queryStr){
        Log.e("Search_Fea"," queryStr -> "+queryStr);
    }

    private void handleIntent(Intent intent) {
        Log.e("Search_Fea"," handleIntent -> "+intent.getAction());
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            logQuery(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Search_Fea"," onCreate -> "+getIntent());
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.e("Search_Fea"," onNewIntent -> "+intent);
        // setIntent replaces the stored intent, so a later getIntent() returns this one instead of
        // the launch intent.
        setIntent(intent);
        handleIntent(intent);
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

}
