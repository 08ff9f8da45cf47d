/*
 * Holds no state: its setters ignore their arguments and compareTo returns 0, so all stub items
 * order as equal.
 */
package com.ixbenex.games.weboffer;

public class StubItem implements Comparable<StubItem> {
    public StubItem()
    {

    }
    @Override
    public int compareTo(StubItem item) {
        return 0;
    }
    public void setLabel(String label)
    {

    }
    public void setSummary(String summary)
    {

    }
}
