package com.instabug.survey.ui.fragment.storerating.partial;

import com.instabug.survey.ui.fragment.PartialSurveyFragment;

/**
 * Stands in for the Instabug SDK's StoreRatingFragment: a store-rating survey in the floating survey dialog.
 */
public class StoreRatingFragment extends PartialSurveyFragment {
    @Override
    public String getFragmentTitle() {
        return "Store rating";
    }
}
