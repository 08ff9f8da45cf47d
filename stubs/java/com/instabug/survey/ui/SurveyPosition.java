package com.instabug.survey.ui;

/**
 * Stands in for the Instabug SDK's SurveyPosition: where the survey sits on the screen.
 */
public enum SurveyPosition {
    PRIMARY,
    SECONDARY,
    PARTIAL
}
