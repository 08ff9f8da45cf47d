/*
 * Abstract base for the fragments that show one survey inside SurveyActivity as a floating,
 * collapsible dialog. onCreate takes the survey from the host activity, and initViews binds the
 * dialog container, close button and title, then routes their clicks and touches back into this
 * class. The close button dismisses the survey. A tap on the dialog expands it through
 * showSurveyFragment, which sets the activity's position and swaps in a SurveyQuestionFragment.
 * Touches also go to the shared SurveyTouchHandler, which is resumed in onResume and released in
 * onDestroy, and to a swipe detector where left dismisses and right expands.
 */
package com.instabug.survey.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.LocaleHelper;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.R;
import com.instabug.survey.helpers.SurveyViewHelper;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.SurveyQuestion;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyNavigator;
import com.instabug.survey.ui.SurveyPosition;
import com.instabug.survey.ui.fragment.choice.partial.ChoiceSurveyFragment;
import com.instabug.survey.ui.fragment.nps.NpsSurveyFragment;
import com.instabug.survey.ui.fragment.rating.partial.RatingSurveyFragment;
import com.instabug.survey.ui.fragment.storerating.partial.StoreRatingFragment;
import com.instabug.survey.ui.fragment.text.partial.TextSurveyFragment;
import com.instabug.survey.ui.gestures.SurveyTouchHandler;
import com.instabug.survey.ui.gestures.SwipeGestureDetector;

/**
 * Represents an abstract fragment for extensive resolving survey question UI.
 * Provides a default implementation for showing a floating survey dialog.
 */
public abstract class SurveyFragment extends InstabugBaseFragment implements View.OnClickListener, View.OnTouchListener, SurveyTouchHandler.TouchCallback {

    /**
     * Assigned only through setPresenter; nothing in this class reads it.
     */
    protected SurveyFragmentPresenter presenter;
    protected Survey survey;
    protected TextView titleView;
    // view attributes
    protected RelativeLayout dialogContainer;
    protected ImageView partialCloseButton;
    protected View shadowView;
    protected SurveyQuestion question;

    private GestureDetector gestureDetector;

    /**
     * Assumes the host is a SurveyActivity. An NPS survey shown in an NpsSurveyFragment returns to
     * the NPS view, and every other case dismisses the survey.
     */
    protected void dismissSurvey(Survey survey) {
        if (getActivity() != null) {
            if ((survey.isNPSSurvey() && this instanceof NpsSurveyFragment)) {
                ((SurveyActivity) getActivity()).showNpsSurvey(survey);
            } else {
                ((SurveyActivity) getActivity()).dismissWithSurvey(survey);
            }
        }
    }

    public abstract String getFragmentTitle();

    /**
     * Fragments of these four types keep their layout unrotated in right-to-left locales. The same
     * flag is also handed to SurveyTouchHandler on every touch.
     */
    public boolean shouldSkipRtlRotation() {
        return this instanceof StoreRatingFragment ||
                this instanceof ChoiceSurveyFragment ||
                this instanceof RatingSurveyFragment ||
                this instanceof TextSurveyFragment;
    }

    @Override
    public void showSurvey() {
        showSurveyFragment(survey, false);
    }

    @Override
    public void handleSurveyDismiss() {
        // Type 2 surveys, and NPS surveys shown in an NpsSurveyFragment, go to the NPS screen;
        // everything else goes to the regular survey screen. Nothing happens if the host is not a
        // SurveyNavigator.
        if ((survey.isNPSSurvey() && this instanceof NpsSurveyFragment) ||
                survey.getType() == 2) {
            // should dismiss to nps floating dialog
            if (getActivity() instanceof SurveyNavigator) {
                ((SurveyNavigator) getActivity()).navigateToNpsSurvey(survey);
            }
        } else {
            if (getActivity() instanceof SurveyNavigator) {
                ((SurveyNavigator) getActivity()).navigateToSurvey(survey);
            }
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        if (getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).setToolbarVisibility(false);
        }

        // With no context, none of the views below are bound and no listeners are attached, so the
        // fields stay null.
        if (getContext() == null) {
            return;
        }

        shadowView = findViewById(R.id.survey_shadow);
        partialCloseButton = findViewById(R.id.survey_partial_close_btn);
        titleView = rootView.findViewById(R.id.instabug_text_view_question);

        dialogContainer = findViewById(R.id.instabug_survey_dialog_container);

        // The container gets both listeners; onTouch drives the handler and swipes, and onClick
        // handles taps.
        dialogContainer.setOnTouchListener(this);
        dialogContainer.setOnClickListener(this);
        partialCloseButton.setOnClickListener(this);

        // Right-to-left layouts are mirrored by rotating the whole root view 180 degrees, unless
        // the subclass opts out.
        if (!shouldSkipRtlRotation() && LocaleHelper.isRTL(getContext())) {
            rootView.setRotation(180);
        }
    }

    protected void limitQuestionLines() {
        // Only in landscape, and only after initViews has bound titleView; in portrait the title
        // keeps its line limit.
        if (titleView != null && OrientationUtils.isInLandscape(getActivity())) {
            titleView.setMaxLines(3);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.survey_partial_close_btn) {
            dismissSurvey(survey);
        } else if (id == R.id.instabug_survey_dialog_container || id == R.id.instabug_text_view_question) {
            if (getActivity() != null) {
                // Tapping expands the survey unless the activity already sits in the SECONDARY
                // position.
                boolean shouldShow = ((SurveyActivity) getActivity()).getCurrentPosition() != SurveyPosition.SECONDARY;
                if (shouldShow) {
                    showSurveyFragment(survey, false);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only a SurveyActivity host supplies the survey, and later methods use it without a null
        // check.
        if (getActivity() instanceof SurveyActivity) {
            survey = ((SurveyActivity) getActivity()).getSurvey();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the shared touch handler state; onResume resumes it again when the fragment
        // returns.
        SurveyTouchHandler.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a store rating fragment, a store rating survey takes the PRIMARY position with the
        // flag set to true, while any other survey takes PARTIAL with it set to false.
        if (this instanceof StoreRatingFragment && getActivity() != null && getActivity() instanceof SurveyActivity) {
            if (survey.isStoreRatingSurvey()) {
                ((SurveyActivity) getActivity()).setPosition(SurveyPosition.PRIMARY, true);
            } else {
                ((SurveyActivity) getActivity()).setPosition(SurveyPosition.PARTIAL, false);
            }
        }
        SurveyTouchHandler.resume();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        SurveyViewHelper.hideKeyboard(getActivity());
        // Every touch hides the keyboard first, then forwards the event along with the
        // right-to-left opt-out flag.
        SurveyTouchHandler.handleTouch(view, motionEvent, shouldSkipRtlRotation(), false, this);

        // The detector is built lazily on the first touch and reused for every later event.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new SwipeGestureDetector(new SwipeGestureDetector.SwipeCallback() {
                @Override
                public void onSwipeUp() {
                    // do nothing
                }

                @Override
                public void onSwipeDown() {
                    // do nothing
                }

                @Override
                public void onSwipeLeft() {
                    // A left swipe dismisses, using the same routing as handleSurveyDismiss.
                    handleSurveyDismiss();
                }

                @Override
                public void onSwipeRight() {
                    // A right swipe expands the survey into the full question screen.
                    showSurvey();
                }

                @Override
                public void onSwipeCancel() {
                    // do nothing
                }
            }));
        }
        gestureDetector.onTouchEvent(motionEvent);

        // Returns true so that this fragment consumes every touch it receives.
        return true;
    }

    /**
     * Sets the activity position, then opens SurveyQuestionFragment with the survey and the
     * isOpened flag.
     */
    protected void showSurveyFragment(Survey survey, boolean isOpened) {
        if (getActivity() != null) {
            // With a null survey or no questions, the position is left unchanged, but the
            // replacement below still runs.
            if (survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {
                // Type 2 surveys, or surveys whose first question has type 3, go to PRIMARY.
                // Otherwise, if the first question has type 2, the position is PRIMARY, switching
                // to SECONDARY as soon as any question has another type. For example, types [2, 2]
                // stay PRIMARY, while [2, 1] end SECONDARY. Any other first type goes straight to
                // SECONDARY.
                if (survey.getType() != 2 && survey.getQuestions().get(0).getQuestionType() != 3) {
                    if (survey.getQuestions().get(0).getQuestionType() == 2) {
                        ((SurveyActivity) getActivity()).setPosition(SurveyPosition.PRIMARY, true);
                        for (SurveyQuestion surveyQuestion : survey.getQuestions()) {
                            if (surveyQuestion.getQuestionType() != 2) {
                                ((SurveyActivity) getActivity()).setPosition(SurveyPosition.SECONDARY, true);
                                break;
                            }
                        }
                    }
                    else {
                        ((SurveyActivity) getActivity()).setPosition(SurveyPosition.SECONDARY, true);
                    }
                } else {
                    ((SurveyActivity) getActivity()).setPosition(SurveyPosition.PRIMARY, true);
                }
            }
            // The replacement is committed only while the activity is RESUMED, which avoids
            // committing after its state is saved. In any other state it is skipped rather than
            // deferred.
            if (getActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Zero animation resources mean the new fragment appears without a transition.
                transaction.setCustomAnimations(0, 0);
                transaction.replace(R.id.instabug_fragment_container, SurveyQuestionFragment.newInstance(survey, isOpened));
                transaction.commit();
            }
        }
    }

    protected void setPresenter(SurveyFragmentPresenter presenter) {
        this.presenter = presenter;
    }
}
