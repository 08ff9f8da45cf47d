/*
 * Holds one offer entry read from a JSON object: its type, alert, text and image strings. parse
 * builds an instance, and the getters return the stored values unchanged.
 */
package com.ixbenex.games.weboffer;

import org.json.JSONObject;

public class WebOfferData {

    String type;
    String alert;
    String text;
    String image;

    /**
     * Keys must start with a capital letter. optString yields an empty string for a missing key,
     * and a null obj throws inside the try, so that case ends with all four fields empty.
     */
    public static WebOfferData parse(JSONObject obj) {
        WebOfferData data = new WebOfferData();
        try {
            data.type = obj.optString("Type");
            data.image = obj.optString("Image");
            data.alert = obj.optString("Alert");
            data.text = obj.optString("Text");
        } catch (Exception e) {
            e.printStackTrace();
            data.type = "";
            data.alert = "";
            data.text = "";
            data.image = "";
        }
        return data;
    }

    public String getAlert() {
        return alert;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints each field on its own line inside braces, for logging.
        return "\nWebOfferData\n" +
                "{\n" +
                "type = '" + type + '\'' +
                ",\nalert = '" + alert + '\'' +
                ",\ntext = '" + text + '\'' +
                ",\nimage = '" + image + '\'' +
                "\n}";
    }
}
