package com.ixbenex.games.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' base. The app's preferences and settings are opened where its process starts
 * (GameApplication), before any screen.
 */
public class BaseActivity extends AppCompatActivity {
}
