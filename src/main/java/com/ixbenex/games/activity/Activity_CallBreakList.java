package com.ixbenex.games.activity;

// SKELETON: filled in by the call break issue.
public class Activity_CallBreakList extends BaseActivity {
}
