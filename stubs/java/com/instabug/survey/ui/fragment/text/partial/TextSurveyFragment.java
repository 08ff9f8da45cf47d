package com.instabug.survey.ui.fragment.text.partial;

import com.instabug.survey.R;
import com.instabug.survey.ui.fragment.SurveyFragment;

/**
 * Stands in for the Instabug SDK's TextSurveyFragment: a text survey in the floating survey dialog.
 */
public class TextSurveyFragment extends SurveyFragment {
    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_partial;
    }

    @Override
    public String getFragmentTitle() {
        return "Text survey";
    }
}
