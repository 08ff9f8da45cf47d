package com.instabug.survey.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.instabug.survey.models.Survey;

/**
 * Stands in for the Instabug SDK's SurveyQuestionFragment: the opened survey, showing its first
 * question.
 */
public class SurveyQuestionFragment extends Fragment {

    /**
     * The stand-in shows the survey the same way whether or not it was opened before.
     */
    public static SurveyQuestionFragment newInstance(Survey survey, boolean isOpened) {
        Bundle args = new Bundle();
        args.putSerializable("survey", survey);
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Survey survey = (Survey) getArguments().getSerializable("survey");
        TextView question = new TextView(getContext());
        question.setPadding(48, 48, 48, 48);
        if (survey != null && survey.getQuestions() != null && !survey.getQuestions().isEmpty()) {
            question.setText(survey.getQuestions().get(0).getTitle());
        }
        return question;
    }
}
