package com.instabug.survey.ui.fragment.rating.partial;

import com.instabug.survey.R;
import com.instabug.survey.ui.fragment.SurveyFragment;

/**
 * Stands in for the Instabug SDK's RatingSurveyFragment: a star-rating survey in the floating survey dialog.
 */
public class RatingSurveyFragment extends SurveyFragment {
    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_partial;
    }

    @Override
    public String getFragmentTitle() {
        return "Rating survey";
    }
}
