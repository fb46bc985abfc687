/*
 * Plays the mixed game page on a freshly imported app, giving one right multiple-choice answer and
 * skipping ahead with next to question 11. It then spells one word correctly and checks that the
 * stored MIXEDGAME result has 20 questions and 2 right answers.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.screen;
import static com.bratenix.litengfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratenix.dictionarylibrary.Test.TestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mixed game, multiple choice then spelling, stored as Mixed Game. */
@RunWith(RobolectricTestRunner.class)
public class MixedGameTest {

    @Test
    public void mixedGamePlaysBothKindsAndIsListedUnderMixedGame() {
        AppsActivity page = TestSupport.openPage(12);
        View root = page.getWindow().getDecorView();
        // The condition never holds, so this just runs the main looper for 600 ms of device time
        // while the first question loads.
        waitFor(() -> false, 600);
        assertTrue(screen(page), screen(page).contains("1/20"));

        TestSupport.answer(root, true);
        assertTrue(screen(page), screen(page).contains("2/20"));
        // Starting at 2, eight taps of next move the counter to 10/20 without answering.
        for (int i = 2; i < 10; i++) clickBar(page, "next");
        waitFor(() -> false, 600);
        assertTrue(screen(page), screen(page).contains("10/20"));

        clickBar(page, "next");
        waitFor(() -> false, 600);
        assertTrue(screen(page), screen(page).contains("11/20"));
        // The spelling answer is the training pair of the word shown, looked up in the training
        // database.
        TestSupport.spell(root, TestSupport.shownQuestionsPair(root));

        clickBar(page, "finish");
        assertTrue(screen(page).contains("Test result"));
        TestResult result = TestSupport.results(TestResult.MIXEDGAME).get(0);
        assertEquals(20, result.getQuestionCount());
        // Only the answered questions count as right: the multiple-choice one and the spelled
        // word.
        assertEquals(2, result.getRightAnswers());
    }
}
