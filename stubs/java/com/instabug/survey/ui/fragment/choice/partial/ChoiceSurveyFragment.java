package com.instabug.survey.ui.fragment.choice.partial;

import com.instabug.survey.R;
import com.instabug.survey.ui.fragment.SurveyFragment;

/**
 * Stands in for the Instabug SDK's ChoiceSurveyFragment: a multiple-choice survey in the floating survey dialog.
 */
public class ChoiceSurveyFragment extends SurveyFragment {
    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_partial;
    }

    @Override
    public String getFragmentTitle() {
        return "Choice survey";
    }
}
