package com.instabug.survey.ui.fragment.nps;

import com.instabug.survey.R;
import com.instabug.survey.ui.fragment.SurveyFragment;

/**
 * Stands in for the Instabug SDK's NpsSurveyFragment: an NPS survey in the floating survey dialog.
 */
public class NpsSurveyFragment extends SurveyFragment {
    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_partial;
    }

    @Override
    public String getFragmentTitle() {
        return "NPS survey";
    }
}
