package com.instabug.survey.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.fragment.PartialSurveyFragment;
import com.instabug.survey.ui.fragment.choice.partial.ChoiceSurveyFragment;
import com.instabug.survey.ui.fragment.nps.NpsSurveyFragment;
import com.instabug.survey.ui.fragment.storerating.partial.StoreRatingFragment;

/**
 * Stands in for the Instabug SDK's SurveyActivity: hosts the survey given in the intent's
 * {@link #EXTRA_SURVEY} extra in its fragment container, under a toolbar, and keeps its position.
 * It opens on the floating dialog of the survey's type (NPS, store rating, or choice for any other)
 * with the survey's first question.
 */
public class SurveyActivity extends FragmentActivity implements SurveyNavigator {
    public static final String EXTRA_SURVEY = "survey";

    private Survey survey;
    private SurveyPosition position = SurveyPosition.PARTIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getIntent().getSerializableExtra(EXTRA_SURVEY);
        setContentView(R.layout.instabug_survey_activity);
        if (savedInstanceState == null) {
            showPartial(survey.isNPSSurvey() ? new NpsSurveyFragment()
                    : survey.isStoreRatingSurvey() ? new StoreRatingFragment() : new ChoiceSurveyFragment());
        }
    }

    private void showPartial(PartialSurveyFragment fragment) {
        if (!survey.getQuestions().isEmpty()) {
            Bundle args = new Bundle();
            args.putSerializable(PartialSurveyFragment.ARG_QUESTION, survey.getQuestions().get(0));
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.instabug_fragment_container, fragment)
                .commit();
    }

    public Survey getSurvey() {
        return survey;
    }

    public SurveyPosition getCurrentPosition() {
        return position;
    }

    /**
     * The stand-in does not animate the move.
     */
    public void setPosition(SurveyPosition position, boolean animated) {
        this.position = position;
    }

    public void setToolbarVisibility(boolean visible) {
        findViewById(R.id.instabug_survey_toolbar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the NPS floating dialog in place of the current fragment.
     */
    public void showNpsSurvey(Survey survey) {
        setPosition(SurveyPosition.PARTIAL, false);
        showPartial(new NpsSurveyFragment());
    }

    public void dismissWithSurvey(Survey survey) {
        finish();
    }

    @Override
    public void navigateToNpsSurvey(Survey survey) {
        showNpsSurvey(survey);
    }

    @Override
    public void navigateToSurvey(Survey survey) {
        dismissWithSurvey(survey);
    }
}
