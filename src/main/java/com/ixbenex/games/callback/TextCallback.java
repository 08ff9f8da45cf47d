package com.ixbenex.games.callback;

/**
 * Reports a play on a table row: join the table, or its entry is above the wallet.
 */
public interface TextCallback {

    public void onResult(String tbId, String catId);
    public void onError(String catId);

}
