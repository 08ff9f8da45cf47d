package com.instabug.survey.ui.fragment.text.partial;

import com.instabug.survey.ui.fragment.PartialSurveyFragment;

/**
 * Stands in for the Instabug SDK's TextSurveyFragment: a text survey in the floating survey dialog.
 */
public class TextSurveyFragment extends PartialSurveyFragment {
    @Override
    public String getFragmentTitle() {
        return "Text survey";
    }
}
