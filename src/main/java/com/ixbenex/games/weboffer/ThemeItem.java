/*
 * Builds a theme entry from one JSON object and orders entries by price. The thumbnail key is "Tb"
 * plus the suffix configured in AppUtils, so which thumbnail field is read depends on that
 * setting.
 */
package com.ixbenex.games.weboffer;

import com.ixbenex.games.utils.AppUtils;

import org.json.JSONObject;

public class ThemeItem implements Comparable<ThemeItem> {
    AppUtils config = AppUtils.getInstance();
    long price;
    String thumbnailUrl, id,keyword;

    /**
     * Keys are read in order, and a missing or mistyped key throws into the catch. Fields set
     * before that key keep their values, and the rest stay null or 0.
     */
    public ThemeItem(JSONObject object) {
        try {
            setName(object.getString("ThemeName"));
            setId(object.getString("_id"));
            setKeyword(object.getString("ThemeKeyword"));
            setPrice(object.getInt("ThemePrice"));
            setPreviewImage(object.getString("PreviewImage"));
            setThumbnailUrl(object.getString("Tb" + config.thumbnailSuffix));
            setSelected(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(ThemeItem themeItem) {
        try {
            // Sorts by price, lowest first. Equal prices compare as 0, so their relative order
            // depends on whether the sort is stable.
            return Long.compare(this.getPrice(), (themeItem.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setName(String name) {
    }

    public void setPreviewImage(String previewImage) {
    }

    public void setSelected(boolean selected) {
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getPrice() {
        return price;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setId(String id) {
        this.id=id;
    }

    public void setKeyword(String keyword) {
        this.keyword=keyword;
    }

    public void setPrice(long price) {
        this.price=price;
    }
}
