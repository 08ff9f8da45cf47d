/*
 * Tests the plain data types behind web offers and themes. WebOfferData and ThemeItem are read
 * from JSON, with defaults for missing keys. ThemeItem sorts by price. ThemeSlot's equality,
 * ordering, key and category codes are checked, and ImageItem's purchase flag is checked through
 * its toString.
 */
package com.ixbenex.games.weboffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.JsonHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebOfferTest {

    @Test
    public void offerDataReadsItsKeysAndBlanksWhatIsMissing() throws Exception {
        // A missing key reads as "" rather than null; here "Text" is missing.
        WebOfferData data = WebOfferData.parse(new JSONObject().put("Type", "image").put("Alert", "Bonus")
                .put("Image", "http://localhost/a.png"));
        assertEquals("image", data.getType());
        assertEquals("Bonus", data.getAlert());
        assertEquals("http://localhost/a.png", data.getImage());
        assertEquals("", data.getText());
        // A null object is expected to give all four fields as "".
        WebOfferData none = WebOfferData.parse(null);
        assertEquals(Arrays.asList("", "", "", ""),
                Arrays.asList(none.getType(), none.getAlert(), none.getText(), none.getImage()));
        // The JSON holds the single key "uid" with the given value.
        assertEquals("{\"uid\":\"u7\"}", JsonHelper.createUidJson("u7").toString());
    }

    @Test
    public void themesReadTheThumbnailOfTheSuffixAndSortByPrice() throws Exception {
        // The thumbnail is read from the key "Tb" plus this suffix, so "Small" selects "TbSmall"
        // and ignores "TbLarge".
        AppUtils.getInstance().thumbnailSuffix = "Small";
        ThemeItem gold = new ThemeItem(new JSONObject().put("ThemeName", "Gold").put("_id", "t1")
                .put("ThemeKeyword", "gold").put("ThemePrice", 500).put("PreviewImage", "g.png")
                .put("TbSmall", "g_s.png").put("TbLarge", "g_l.png"));
        // This theme lacks the keyword, preview and thumbnail keys. Its keyword is expected to
        // read as null, unlike WebOfferData's "", and its getPrice() as 0 even though ThemePrice
        // is 50.
        ThemeItem broken = new ThemeItem(new JSONObject().put("_id", "t2").put("ThemeName", "Blue")
                .put("ThemePrice", 50));
        ThemeItem green = new ThemeItem(new JSONObject().put("ThemeName", "Green").put("_id", "t3")
                .put("ThemeKeyword", "green").put("ThemePrice", 100).put("PreviewImage", "n.png")
                .put("TbSmall", "n_s.png"));
        assertEquals("g_s.png", gold.getThumbnailUrl());
        assertEquals("t2", broken.getId());
        assertNull(broken.getKeyword());
        assertEquals(0, broken.getPrice());
        List<ThemeItem> themes = new ArrayList<>(Arrays.asList(gold, green, broken));
        Collections.sort(themes);
        // Themes sort ascending by getPrice(): broken (0), green (100), gold (500).
        assertEquals(Arrays.asList(broken, green, gold), themes);
    }

    /**
     * Builds a slot from the three fields that equality uses; the price stays unset.
     */
    private static ThemeSlot slot(int category, int index, int subIndex) {
        ThemeSlot slot = new ThemeSlot();
        slot.setCategory(category);
        slot.setIndex(index);
        slot.setSubIndex(subIndex);
        return slot;
    }

    @Test
    public void slotsOrderByCategoryThenIndexAndMatchOnAllThree() {
        ThemeSlot card = slot(1, 2, 0);
        ThemeSlot priced = slot(1, 2, 0);
        priced.setPrice(90);
        // Price takes no part in equals or hashCode, so the set keeps one of the two slots.
        assertTrue(card.equals(priced));
        assertEquals(1, new HashSet<>(Arrays.asList(card, priced)).size());
        // subIndex takes part in equals.
        assertFalse(card.equals(slot(1, 2, 1)));
        assertFalse(card.equals(null));
        // compareTo looks only at category and index. It returns 0 for slots that equals tells
        // apart, so a sorted set would keep just one of them.
        assertEquals(0, card.compareTo(slot(1, 2, 5)));

        List<ThemeSlot> slots = new ArrayList<>(Arrays.asList(slot(3, 0, 0), slot(1, 4, 0), card, slot(0, 9, 9)));
        Collections.sort(slots);
        List<String> keys = new ArrayList<>();
        for (ThemeSlot s : slots) {
            keys.add(s.getKey());
        }
        // A key is the category code, then "-index-subIndex". Categories 0, 1 and 3 map to "f",
        // "c" and "l", and within category 1 the slot with index 2 sorts before the one with index
        // 4.
        assertEquals(Arrays.asList("f-9-9", "c-2-0", "c-4-0", "l-0-0"), keys);
        // Categories 2 and 4 map to "k" and "j".
        assertEquals(Arrays.asList("k", "j"), Arrays.asList(slot(2, 0, 0).getCategoryCode(), slot(4, 0, 0).getCategoryCode()));
        // An unmapped category such as 7 gives a null code, and its key just starts with "-", with
        // no "null" text.
        assertEquals("-2-1", slot(7, 2, 1).getKey());
        assertNull(slot(7, 2, 1).getCategoryCode());
    }

    @Test
    public void imagesCountAnyNonzeroAsPurchased() {
        ImageItem item = new ImageItem();
        item.setPurchased(2);
        // Any nonzero value counts as purchased, so 2 shows as true and 0 as false.
        assertTrue(item.toString().endsWith("isPurchased => true"));
        item.setPurchased(0);
        assertTrue(item.toString().endsWith("isPurchased => false"));
    }
}
