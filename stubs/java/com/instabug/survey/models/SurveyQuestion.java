package com.instabug.survey.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the Instabug SDK's SurveyQuestion: its type, title, offered answers and the
 * answer given.
 */
public class SurveyQuestion implements Serializable {
    private final int questionType;
    private final String title;
    private final ArrayList<String> answers;
    private String answer;

    public SurveyQuestion(int questionType, String title, ArrayList<String> answers) {
        this.questionType = questionType;
        this.title = title;
        this.answers = answers;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
