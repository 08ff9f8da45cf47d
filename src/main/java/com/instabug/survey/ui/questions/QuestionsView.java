/*
 * Callbacks for a Fragment-bound view that QuestionsPresenter uses to show a title with two answer
 * choices, or to report which answers it has recorded on the survey.
 */
package com.instabug.survey.ui.questions;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.survey.models.Survey;

public interface QuestionsView extends BaseContract.View<Fragment> {
    void showAnswerSelected(Survey survey);
    void showTwoChoiceQuestion(String question, String questionText, String firstAnswer, String secondAnswer);
    void showSecondQuestionChoices(String question, String questionText, String firstAnswer, String secondAnswer);
    void showBothQuestionsAnswered(Survey survey);
    void showFirstQuestionAnswered(Survey survey);
    void showRatingCompleted(Survey survey);
}
