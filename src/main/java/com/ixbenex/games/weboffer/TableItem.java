/*
 * Reads one lobby table from a JSON object into its ids, game type, boot value, entry, seat count
 * and player count, each exposed by a getter. A missing or non-numeric number reads as 0, since
 * optDouble is given 0 as its fallback and optInt defaults to 0.
 */
package com.ixbenex.games.weboffer;

import org.json.JSONObject;

/**
 * One table of a lobby list, as the server's GPCL answer gives it.
 */
public class TableItem {
    String tbId, catId, gameType;
    double bootValue, entry;
    int seats, players;

    public TableItem(JSONObject object) {
        tbId = object.optString("tbId");
        catId = object.optString("catId");
        gameType = object.optString("gameType");
        // The boot value comes from the key "bv", not from a key named after the field.
        bootValue = object.optDouble("bv", 0);
        entry = object.optDouble("entry", 0);
        seats = object.optInt("seats");
        players = object.optInt("players");
    }

    public String getTbId() {
        return tbId;
    }

    public String getCatId() {
        return catId;
    }

    public String getGameType() {
        return gameType;
    }

    public double getBootValue() {
        return bootValue;
    }

    public double getEntry() {
        return entry;
    }

    public int getSeats() {
        return seats;
    }

    public int getPlayers() {
        return players;
    }
}
