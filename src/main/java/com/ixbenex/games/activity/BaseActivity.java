package com.ixbenex.games.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

/**
 * The screens' base: it opens the app's preferences and settings before a screen builds itself.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.open(this);
        AppUtils.initialize();
    }
}
