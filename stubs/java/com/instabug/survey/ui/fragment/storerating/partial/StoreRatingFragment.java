package com.instabug.survey.ui.fragment.storerating.partial;

import com.instabug.survey.R;
import com.instabug.survey.ui.fragment.SurveyFragment;

/**
 * Stands in for the Instabug SDK's StoreRatingFragment: a store-rating survey in the floating survey dialog.
 */
public class StoreRatingFragment extends SurveyFragment {
    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_partial;
    }

    @Override
    public String getFragmentTitle() {
        return "Store rating";
    }
}
