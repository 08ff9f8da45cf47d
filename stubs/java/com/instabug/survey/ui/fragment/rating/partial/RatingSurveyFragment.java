package com.instabug.survey.ui.fragment.rating.partial;

import com.instabug.survey.ui.fragment.PartialSurveyFragment;

/**
 * Stands in for the Instabug SDK's RatingSurveyFragment: a star-rating survey in the floating survey dialog.
 */
public class RatingSurveyFragment extends PartialSurveyFragment {
    @Override
    public String getFragmentTitle() {
        return "Rating survey";
    }
}
