/*
 * Records answers in the first two questions of one survey and reports each result to a
 * QuestionsView. Each method reads survey.getQuestions(), checks the list and answer sizes before
 * indexing, and sets a question's answer to one of its own answer strings chosen by index. It then
 * notifies the view only if this.view.get() returns one, so the survey may be changed with nobody
 * told. submitAnswers chooses between showing the second question and recording the first answer,
 * depending on a SurveyUtils flag.
 */
package com.instabug.survey.ui.questions;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.SurveyQuestion;
import com.instabug.survey.utils.SurveyUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionsPresenter extends BasePresenter<QuestionsView> implements BaseContract.Presenter {
    /**
     * The same survey object is changed in place by every submit method.
     */
    private Survey survey;

    QuestionsPresenter(QuestionsView view, Survey survey) {
        super(view);
        this.survey = survey;
    }


    /**
     * Records the first question's first answer; for example, answers ["Yes", "No"] store "Yes". A
     * missing or empty list does nothing.
     */
    void submitFirstAnswer() {
        List<SurveyQuestion> questions = survey.getQuestions();
        if (questions != null && !questions.isEmpty()) {
            ArrayList<String> answers = questions.get(0).getAnswers();
            if (answers != null && !answers.isEmpty()) {
                questions.get(0).setAnswer(answers.get(0));
                QuestionsView view = this.view.get();
                if (view != null) {
                    view.showFirstQuestionAnswered(survey);
                }
            }
        }
    }

    /**
     * Needs at least two questions and two answers on each of the first two, since answer index 1
     * of the second question is read.
     */
    void submitBothAnswers() {
        List<SurveyQuestion> questions = survey.getQuestions();
        if (questions != null && questions.size() >= 2) {
            ArrayList<String> answers = survey.getQuestions().get(0).getAnswers();
            ArrayList<String> secondAnswers = survey.getQuestions().get(1).getAnswers();
            if (answers != null && answers.size() >= 2 && secondAnswers != null && secondAnswers.size() >= 2) {
                // The first question takes index 0 and the second takes index 1; for example,
                // ["A", "B"] and ["C", "D"] store "A" and "D".
                survey.getQuestions().get(0).setAnswer(survey.getQuestions().get(0).getAnswers().get(0));
                survey.getQuestions().get(1).setAnswer(survey.getQuestions().get(1).getAnswers().get(1));
                QuestionsView view = this.view.get();
                if (view != null) {
                    view.showBothQuestionsAnswered(survey);
                }
            }
        }
    }

    void submitAnswers() {
        // When the flag is set, the second question is shown and nothing is recorded yet.
        if (SurveyUtils.shouldShowSecondQuestion()) {
            showSecondQuestion();
        } else {
            submitFirstAnswer();
        }
    }


    /**
     * The rate event and completion callback run even when fewer than two questions exist; answers
     * are only set when both questions and a first answer on each are present.
     */
    void submitRating() {
        List<SurveyQuestion> questions = survey.getQuestions();
        if (questions != null && questions.size() >= 2) {
            ArrayList<String> answers = survey.getQuestions().get(0).getAnswers();
            ArrayList<String> secondAnswers = survey.getQuestions().get(1).getAnswers();
            if (answers != null && !answers.isEmpty() && secondAnswers != null && !secondAnswers.isEmpty()) {
                survey.getQuestions().get(0).setAnswer(survey.getQuestions().get(0).getAnswers().get(0));
                // Both questions take their first answer here, unlike submitBothAnswers.
                survey.getQuestions().get(1).setAnswer(survey.getQuestions().get(1).getAnswers().get(0));
            }
        }
        survey.addRateEvent();
        QuestionsView view = this.view.get();
        if (view != null) {
            view.showRatingCompleted(survey);
        }
    }

    public void submitSecondAnswer() {
        ArrayList<SurveyQuestion> questions = survey.getQuestions();
        if (questions != null && !questions.isEmpty()) {
            SurveyQuestion firstQuestion = survey.getQuestions().get(0);
            if (firstQuestion != null && firstQuestion.getAnswers() != null) {
                // Stores the first question's second answer, for example "No" from ["Yes", "No"];
                // with fewer than two answers nothing happens.
                if (firstQuestion.getAnswers().size() >= 2) {
                    firstQuestion.setAnswer(firstQuestion.getAnswers().get(1));
                    QuestionsView view = this.view.get();
                    if (view != null) {
                        view.showAnswerSelected(survey);
                    }
                }
            }
        }
    }

    public void showSecondQuestion() {
        ArrayList<SurveyQuestion> questions = survey.getQuestions();
        if (questions != null && questions.size() >= 2) {
            SurveyQuestion secondQuestion = questions.get(1);
            QuestionsView view = this.view.get();
            if (view != null && secondQuestion != null && secondQuestion.getAnswers() != null) {
                if (secondQuestion.getAnswers().size() >= 2) {
                    // Needs at least two questions and two answers on the second one. Only the
                    // title and the first two answers are shown, with null in the question slot.
                    view.showSecondQuestionChoices(null, secondQuestion.getTitle(), secondQuestion.getAnswers().get(0), secondQuestion.getAnswers().get(1));
                }
            }
        }
    }

    public void showFirstQuestion() {
        List<SurveyQuestion> questions = survey.getQuestions();
        if (questions != null && !questions.isEmpty()) {
            SurveyQuestion firstQuestion = survey.getQuestions().get(0);
            QuestionsView view = this.view.get();
            if (view != null && firstQuestion != null) {
                ArrayList<String> choices = firstQuestion.getAnswers();
                // Only the first two choices are shown, even when the question has more; with
                // fewer than two the view is not called.
                if (choices != null && choices.size() >= 2) {
                    view.showTwoChoiceQuestion(null, firstQuestion.getTitle(), choices.get(0), choices.get(1));
                }
            }
        }
    }
}
