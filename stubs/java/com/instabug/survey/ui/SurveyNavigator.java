package com.instabug.survey.ui;

import com.instabug.survey.models.Survey;

/**
 * Stands in for the Instabug SDK's SurveyNavigator: where a dismissed survey goes.
 */
public interface SurveyNavigator {
    void navigateToNpsSurvey(Survey survey);

    void navigateToSurvey(Survey survey);
}
