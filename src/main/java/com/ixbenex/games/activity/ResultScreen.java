package com.ixbenex.games.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.ixbenex.games.callback.ClickCallback;

// SKELETON: filled in by the rummy table issue.
public class ResultScreen extends BaseActivity {
    TextView optionTimerText;
    Dialog optionDialog;

    void showResultDialog(String title, String message, ClickCallback first, ClickCallback second) {
    }
}
