package com.ixbenex.games.activity;

import android.view.View;

// SKELETON: filled in by the call break issue.
public class Activity_CallBreakScoreBoard extends BaseActivity {
    public interface ScoreBoardListener {
        void onClick(View view);
    }
}
