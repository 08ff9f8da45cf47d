/*
 * Checks that SearchActivity logs " queryStr -> " plus the query under tag Search_Fea when it
 * starts with a search intent and on each later search intent. A later non-search intent adds no
 * such line. The activity's current intent ends up as the newest search.
 */
package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    @Test
    public void logsTheQueryAtLaunchAndOfEachNewSearch() {
        ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, search("pool rummy")).setup();
        // A view intent with no query, which must add no query line.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.newIntent(search("call break"));

        assertEquals(Arrays.asList(" queryStr -> pool rummy", " queryStr -> call break"),
                ShadowLog.getLogsForTag("Search_Fea").stream().map(log -> log.msg)
                        .filter(msg -> msg.startsWith(" queryStr")).collect(Collectors.toList()));
        // The activity's current intent ends up as the last search received, not the launch
        // intent.
        assertEquals("call break", controller.get().getIntent().getStringExtra(SearchManager.QUERY));
    }
}
