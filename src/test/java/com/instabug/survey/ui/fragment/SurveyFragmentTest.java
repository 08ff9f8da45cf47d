/*
 * Robolectric tests of what the survey fragment does on a close click, a tap and a swipe. show()
 * starts SurveyActivity with a one-question survey of the given type and returns the fragment it
 * displays. shown() idles the main looper, then looks up whatever fragment is in the container.
 * swipe() feeds a horizontal drag to the dialog container. Each call to show() replaces the
 * activity field, so later checks refer to the newest activity.
 */
package com.instabug.survey.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.SurveyQuestion;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyPosition;
import com.instabug.survey.ui.fragment.choice.partial.ChoiceSurveyFragment;
import com.instabug.survey.ui.fragment.nps.NpsSurveyFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurveyFragmentTest {
    private SurveyActivity activity;

    /**
     * Starts SurveyActivity with a one-question survey, as the SDK does, and returns the fragment
     * it shows.
     */
    private SurveyFragment show(int surveyType) {
        ArrayList<SurveyQuestion> questions = new ArrayList<>(Arrays.asList(
                new SurveyQuestion(0, "How was it?", new ArrayList<>(Arrays.asList("Good", "Bad")))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra(SurveyActivity.EXTRA_SURVEY, new Survey(surveyType, questions));
        // setup() takes the activity through create, start and resume, so its first fragment is
        // already added.
        activity = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        return (SurveyFragment) shown();
    }

    private Fragment shown() {
        // Idling first lets queued main-looper work run before the lookup, such as a fragment
        // change posted by the last click.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
    }

    private void swipe(SurveyFragment fragment, float dx) {
        long start = SystemClock.uptimeMillis();
        // The drag is centred on x = 160. For dx = -200 it runs from 260 to 60, and for dx = 200
        // from 60 to 260, always at y = 8.
        float x = 160 - dx / 2;
        fragment.dialogContainer.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 8, 0));
        for (int i = 1; i <= 4; i++) {
            // Steps 1 to 3 are moves and step 4 is the release. They are 10 ms apart, and each one
            // moves dx/4, which is 50 px for a 200 px drag.
            int action = i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            fragment.dialogContainer.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, action, x + dx * i / 4, 8, 0));
        }
    }

    @Test
    public void showsTheQuestionAndCloseDismissesOrGoesBackToTheNpsDialog() {
        SurveyFragment choice = show(Survey.TYPE_CUSTOM);
        assertTrue(choice instanceof ChoiceSurveyFragment);
        assertEquals("How was it?", choice.titleView.getText().toString());
        // For a custom survey, closing the partial view finishes the activity.
        choice.partialCloseButton.performClick();
        assertTrue(activity.isFinishing());

        SurveyFragment nps = show(Survey.TYPE_NPS);
        assertTrue(nps instanceof NpsSurveyFragment);
        // For an NPS survey, closing does not finish the activity. It shows a new
        // NpsSurveyFragment instance with the same question.
        nps.partialCloseButton.performClick();
        assertFalse(activity.isFinishing());
        assertTrue(shown() instanceof NpsSurveyFragment);
        assertNotSame(nps, shown());
        assertEquals("How was it?", ((SurveyFragment) shown()).titleView.getText().toString());
    }

    @Test
    public void tapOpensTheSurveyUnlessItIsSecondary() {
        SurveyFragment fragment = show(Survey.TYPE_CUSTOM);
        // In the secondary position a tap leaves the same fragment in place.
        activity.setPosition(SurveyPosition.SECONDARY, false);
        fragment.dialogContainer.performClick();
        assertSame(fragment, shown());

        // In the partial position a tap opens the question fragment and moves the activity to the
        // secondary position.
        activity.setPosition(SurveyPosition.PARTIAL, false);
        fragment.dialogContainer.performClick();
        assertTrue(shown() instanceof SurveyQuestionFragment);
        assertEquals(SurveyPosition.SECONDARY, activity.getCurrentPosition());
    }

    @Test
    public void swipeLeftDismissesAndSwipeRightOpens() {
        // A leftward drag of 200 px finishes the activity. The rightward drag below instead opens
        // the question fragment.
        swipe(show(Survey.TYPE_CUSTOM), -200);
        assertTrue(activity.isFinishing());

        swipe(show(Survey.TYPE_CUSTOM), 200);
        assertFalse(activity.isFinishing());
        assertTrue(shown() instanceof SurveyQuestionFragment);
    }
}
