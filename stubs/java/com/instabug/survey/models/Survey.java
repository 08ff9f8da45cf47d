package com.instabug.survey.models;

import com.instabug.library.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the Instabug SDK's Survey: its type, its questions and the times it was rated.
 */
public class Survey implements Serializable {
    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_NPS = 1;
    public static final int TYPE_STORE_RATING = 2;

    private final int type;
    private final ArrayList<SurveyQuestion> questions;
    private final ArrayList<Long> rateEvents = new ArrayList<>();

    public Survey(int type, ArrayList<SurveyQuestion> questions) {
        this.type = type;
        this.questions = questions;
    }

    public int getType() {
        return type;
    }

    public boolean isNPSSurvey() {
        return type == TYPE_NPS;
    }

    public boolean isStoreRatingSurvey() {
        return type == TYPE_STORE_RATING;
    }

    public ArrayList<SurveyQuestion> getQuestions() {
        return questions;
    }

    /** Records that the user rated, at the current time. */
    public void addRateEvent() {
        rateEvents.add(TimeUtils.currentTimeMillis());
    }
}
