/*
 * Runs the quiz pages on a freshly imported app: the test (8), listening (14), listening and
 * writing (15) and speaking (16). The voice engine and speech recognizer are Robolectric shadows
 * prepared by TestSupport. The test calls the engine's init callback by hand, reads the last
 * spoken text and pushes the recognizer's results. Each case finishes its page and reads the
 * TestResult stored for its type from the results database.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.answer;
import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static com.bratenix.litengfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.TestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Test, listening, speaking and results. */
@RunWith(RobolectricTestRunner.class)
public class TestPagesTest {

    @Test
    public void testScoresRightAndWrongAnswersAndStoresTheResult() {
        AppsActivity page = TestSupport.openPage(8);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 600);
        // The default test length is 10 questions.
        assertTrue(screen(page), screen(page).contains("1/10"));
        answer(root, true);
        assertTrue(screen(page), screen(page).contains("2/10"));
        // The second answer is a wrong choice. The counter is not checked again before finishing.
        answer(root, false);

        clickBar(page, "finish");
        assertTrue(screen(page).contains("Test result"));
        TestResult result = TestSupport.results(TestResult.TEST).get(0);
        assertEquals(10, result.getQuestionCount());
        assertEquals(1, result.getRightAnswers());
        assertEquals(1, result.getWrongAnswers());
        // 10 for the right answer, 2.5 off for the wrong one, and the speed bonus of at most 20.
        assertTrue(result.getPoint() > 7.5f && result.getPoint() <= 27.5f);

        // With only one right answer, the memorized action shows a warning instead of acting.
        clickBar(page, "memorized");
        assertTrue(screen(page).contains("Count is too low!"));
    }

    @Test
    public void listeningTestSpeaksTheQuestionInEnglishOnly() {
        // The device gets an English voice, a recognizer service and microphone permission.
        TestSupport.prepareDevice();
        AppsActivity english = TestSupport.openPage(14);
        // Before the native language is set, the listening page shows only its not-supported
        // notice.
        assertTrue(screen(english).contains("This feature is not supported for Lithuanian"));

        // The code is written to Settings, so it survives the reset of StaticSources that the next
        // openPage does through firstRun.
        TestSupport.nativeLanguage("lt");
        AppsActivity page = TestSupport.openPage(14);
        // The engine's init callback must be fired after the page has created its engine; it acts
        // on the last one made.
        TestSupport.initVoice();
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 600);
        clickBar(page, "listen");
        QuestionItem question = find(root, QuestionPanel.class).get(0).getQuestion();
        // The listening page speaks the question text itself.
        assertEquals(question.getQuestion(), TestSupport.lastSpoken());
        answer(root, true);
        clickBar(page, "finish");
        assertEquals(1, TestSupport.results(TestResult.LISTENINGTEST).get(0).getRightAnswers());
    }

    @Test
    public void listeningWritingSpellsTheSpokenWord() {
        TestSupport.prepareDevice();
        TestSupport.nativeLanguage("lt");
        AppsActivity page = TestSupport.openPage(15);
        TestSupport.initVoice();
        View root = page.getWindow().getDecorView();
        // The longer wait lets the page finish loading before it speaks.
        waitFor(() -> false, 800);
        clickBar(page, "listen");
        // The spoken word is the answer, so it is spelled back letter by letter with the page's
        // keys.
        String word = TestSupport.lastSpoken();
        assertNotNull(word);
        TestSupport.spell(root, word);
        clickBar(page, "finish");
        TestResult result = TestSupport.results(TestResult.LISTENWRITE).get(0);
        assertEquals(1, result.getRightAnswers());
        assertEquals(0, result.getWrongAnswers());
    }

    @Test
    public void speakingTestComparesWhatIsSaid() {
        TestSupport.nativeLanguage("lt");
        TestSupport.prepareVoice();
        // Only a voice is prepared here, with no recognition service installed.
        AppsActivity noRecognizer = TestSupport.openPage(16);
        TestSupport.initVoice();
        // Registered before the click, so the notice's text is caught even if it is gone again by
        // the time the assertion runs.
        List<String> notices = TestSupport.shownOver(noRecognizer);
        click(noRecognizer.getWindow().getDecorView(), "Say something");
        assertTrue(notices.toString(), notices.contains("You need to install Google Voice Search to use speech recognizer feature."));

        // Now a recognizer service and microphone permission exist. firstRun gives the second page
        // a fresh process state.
        TestSupport.prepareDevice();
        TestSupport.firstRun();
        // The controller is kept so the page can be destroyed at the end.
        ActivityController<AppsActivity> controller = TestSupport.pageController(16);
        AppsActivity page = controller.get();
        TestSupport.initVoice();
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 600);
        // The speaking page speaks its word on load, and that word becomes the answer said back.
        String word = TestSupport.lastSpoken();
        click(root, "Say something");
        // A trailing period must still score as right, as the single right answer below requires.
        TestSupport.say(word + ".");
        clickBar(page, "next");
        click(root, "Say something");
        // A different phrase for the second question gives the one wrong answer.
        TestSupport.say("something else");
        clickBar(page, "finish");
        TestResult result = TestSupport.results(TestResult.SPEAKING).get(0);
        assertEquals(1, result.getRightAnswers());
        assertEquals(1, result.getWrongAnswers());

        // Closing the page releases its recognizer.
        controller.destroy();
        assertTrue(TestSupport.recognizerReleased());
    }
}
