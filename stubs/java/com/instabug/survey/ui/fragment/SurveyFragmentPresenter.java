package com.instabug.survey.ui.fragment;

/**
 * Stands in for the Instabug SDK's SurveyFragmentPresenter, which SurveyFragment only holds.
 */
public class SurveyFragmentPresenter {
}
