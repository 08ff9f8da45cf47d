/*
 * Single no-argument action that a dialog runs when one of its buttons is clicked.
 */
package com.ixbenex.games.callback;

public interface ClickCallback {
    public void onClick();
}
