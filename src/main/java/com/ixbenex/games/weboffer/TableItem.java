package com.ixbenex.games.weboffer;

import org.json.JSONObject;

// SKELETON: filled in by the dashboard issue.
public class TableItem {
    public TableItem(JSONObject object) {
    }
}
