/*
 * Tests a questions presenter by making the test class itself the view. Each view callback appends
 * a short tag to the shown list, so a test can assert the exact order of screens the presenter
 * asked for. answers() reads back what the presenter wrote into the survey. Each test builds a
 * fresh survey and presenter, and JUnit makes a new instance for each test method, so shown starts
 * empty in every test; the first test also clears it midway to check only the calls after the
 * store package is installed.
 */
package com.instabug.survey.ui.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.instabug.survey.models.Survey;
import com.instabug.survey.models.SurveyQuestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionsPresenterTest implements QuestionsView {
    /**
     * Ordered log of view callbacks; for the two question callbacks the tag also carries the
     * question text and both answers.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Builds a store-rating survey with one question per title, each offering the answers "<title>
     * A" and "<title> B", so an answer string in an assertion names both the question and the
     * option; survey("Enjoying?") gives one question with the answers "Enjoying? A" and "Enjoying?
     * B".
     */
    private static Survey survey(String... titles) {
        ArrayList<SurveyQuestion> questions = new ArrayList<>();
        for (String title : titles) {
            questions.add(new SurveyQuestion(2, title, new ArrayList<>(Arrays.asList(title + " A", title + " B"))));
        }
        return new Survey(Survey.TYPE_STORE_RATING, questions);
    }

    /**
     * Appends every question's answer followed by ';', so an unanswered question shows as "null;";
     * two questions with only the first answered give "Enjoying? A;null;".
     */
    private static String answers(Survey survey) {
        StringBuilder answers = new StringBuilder();
        for (SurveyQuestion question : survey.getQuestions()) {
            answers.append(question.getAnswer()).append(';');
        }
        return answers.toString();
    }

    @Test
    public void firstQuestionIsAnsweredOrLeadsToTheSecondWhereTheStoreIsInstalled() {
        Survey survey = survey("Enjoying?", "Rate us?");
        QuestionsPresenter presenter = new QuestionsPresenter(this, survey);
        presenter.showFirstQuestion();
        presenter.submitAnswers();
        assertEquals(Arrays.asList("two Enjoying?: Enjoying? A/Enjoying? B", "first"), shown);
        assertEquals("Enjoying? A;null;", answers(survey));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registers the package with Robolectric's shadow package manager so that lookups of it
        // now succeed; the same presenter and survey are reused, so the second submitAnswers runs
        // with the first answer already set.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // Clearing keeps only the callbacks of the second submission in the assertion below.
        shown.clear();
        presenter.submitAnswers();
        assertEquals(Arrays.asList("second Rate us?: Rate us? A/Rate us? B"), shown);
    }

    @Test
    public void answerFlowsSetTheChosenAnswers() {
        Survey survey = survey("Enjoying?", "Rate us?");
        QuestionsPresenter presenter = new QuestionsPresenter(this, survey);
        presenter.submitSecondAnswer();
        assertEquals("Enjoying? B;null;", answers(survey));
        presenter.submitBothAnswers();
        assertEquals("Enjoying? A;Rate us? B;", answers(survey));
        presenter.submitRating();
        assertEquals("Enjoying? A;Rate us? A;", answers(survey));
        assertEquals(Arrays.asList("selected", "both", "rating"), shown);
    }

    @Test
    public void aSingleQuestionGetsOnlyTheRatingCompletion() {
        Survey survey = survey("Enjoying?");
        QuestionsPresenter presenter = new QuestionsPresenter(this, survey);
        presenter.showSecondQuestion();
        presenter.submitBothAnswers();
        presenter.submitRating();
        assertNull(survey.getQuestions().get(0).getAnswer());
        assertEquals(Arrays.asList("rating"), shown);
    }

    @Test
    public void aSecondQuestionShortOfAnswersGetsOnlyTheRatingCompletion() {
        Survey survey = survey("Enjoying?", "Rate us?");
        // Replaces the second question with one that offers a single answer, and later with one
        // whose answer list is null, before the two flows run.
        survey.getQuestions().set(1, new SurveyQuestion(2, "Rate us?", new ArrayList<>(Arrays.asList("Rate us? A"))));
        QuestionsPresenter presenter = new QuestionsPresenter(this, survey);
        presenter.submitBothAnswers();
        survey.getQuestions().set(1, new SurveyQuestion(2, "Rate us?", null));
        presenter.submitRating();
        // Neither flow sets any answer, so both questions stay null and only the rating callback
        // is logged.
        assertEquals("null;null;", answers(survey));
        assertEquals(Arrays.asList("rating"), shown);
    }

    @Override
    public void showAnswerSelected(Survey survey) {
        shown.add("selected");
    }

    @Override
    public void showTwoChoiceQuestion(String question, String questionText, String firstAnswer, String secondAnswer) {
        // Logs questionText and both answers; the question argument is not recorded.
        shown.add("two " + questionText + ": " + firstAnswer + "/" + secondAnswer);
    }

    @Override
    public void showSecondQuestionChoices(String question, String questionText, String firstAnswer, String secondAnswer) {
        shown.add("second " + questionText + ": " + firstAnswer + "/" + secondAnswer);
    }

    @Override
    public void showBothQuestionsAnswered(Survey survey) {
        shown.add("both");
    }

    @Override
    public void showFirstQuestionAnswered(Survey survey) {
        shown.add("first");
    }

    @Override
    public void showRatingCompleted(Survey survey) {
        shown.add("rating");
    }
}
