package com.instabug.survey.ui.fragment.nps;

import com.instabug.survey.ui.fragment.PartialSurveyFragment;

/**
 * Stands in for the Instabug SDK's NpsSurveyFragment: an NPS survey in the floating survey dialog.
 */
public class NpsSurveyFragment extends PartialSurveyFragment {
    @Override
    public String getFragmentTitle() {
        return "NPS survey";
    }
}
