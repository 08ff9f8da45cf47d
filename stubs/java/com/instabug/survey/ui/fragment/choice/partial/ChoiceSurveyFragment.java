package com.instabug.survey.ui.fragment.choice.partial;

import com.instabug.survey.ui.fragment.PartialSurveyFragment;

/**
 * Stands in for the Instabug SDK's ChoiceSurveyFragment: a multiple-choice survey in the floating survey dialog.
 */
public class ChoiceSurveyFragment extends PartialSurveyFragment {
    @Override
    public String getFragmentTitle() {
        return "Choice survey";
    }
}
