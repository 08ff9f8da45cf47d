package com.instabug.survey.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.R;
import com.instabug.survey.models.SurveyQuestion;

/**
 * Stand-in base of the Instabug SDK's partial survey fragments: the floating survey dialog, showing
 * the question it is given under {@link #ARG_QUESTION} in its arguments.
 */
public abstract class PartialSurveyFragment extends SurveyFragment {
    public static final String ARG_QUESTION = "question";

    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_partial;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        if (getArguments() != null) {
            question = (SurveyQuestion) getArguments().getSerializable(ARG_QUESTION);
        }
        if (question != null) {
            titleView.setText(question.getTitle());
            limitQuestionLines();
        }
    }
}
