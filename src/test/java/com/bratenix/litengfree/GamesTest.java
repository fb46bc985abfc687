package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static com.bratenix.litengfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.FindingWords.FindingGamePanel;
import com.bratenix.dictionarylibrary.Flashcard.FlashcardView;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.buttons.OvalButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/** The games: jobs 11, 13, 14, 15, 17, 21, 22, 27. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private static List<String> buttons(View root) {
        return find(root, DualGameButton.class).stream().filter(View::isShown)
                .map(b -> b.getText().toString()).collect(Collectors.toList());
    }

    /** Taps pairs of buttons that are each other's couple until none is left, as a player does. */
    private static int playPairs(View root) {
        int pairs = 0;
        for (boolean found = true; found; ) {
            found = false;
            List<DualGameButton> open = find(root, DualGameButton.class).stream()
                    .filter(b -> b.isShown() && b.isEnabled()).collect(Collectors.toList());
            for (DualGameButton first : open)
                for (DualGameButton second : open)
                    if (!found && first != second && first.getText().toString().equals(second.getCouple())) {
                        first.performClick();
                        second.performClick();
                        waitFor(() -> false, 300);
                        pairs++;
                        found = true;
                    }
        }
        return pairs;
    }

    @Test
    public void flashcardTurnsMovesAndMarksMemorized() {
        TestSupport.prepareDevice();
        AppsActivity page = TestSupport.openPage(7);
        TestSupport.initVoice();
        FlashcardView card = find(page.getWindow().getDecorView(), FlashcardView.class).get(0);
        waitFor(() -> false, 1000);
        TrainingItem first = card.getTrainingItem();
        clickBar(page, "next");
        waitFor(() -> false, 1000);
        assertFalse(first.getId() == card.getTrainingItem().getId());
        clickBar(page, "previous");
        waitFor(() -> false, 1000);
        assertEquals(first.getId(), card.getTrainingItem().getId());

        clickBar(page, "changeSide");
        assertEquals(FlashcardView.FlashcardSides.Back, card.getSide());
        clickBar(page, "listen");
        assertTrue(TestSupport.lastSpoken() != null);
        clickBar(page, "memorized");
        assertEquals(1, new TrainingDBHelper(page).getItemsCount(true));
    }

    @Test
    public void dualAndMatchingGamesEndWhenEveryPairIsMatched() {
        AppsActivity dual = TestSupport.openPage(9);
        assertEquals(16, playPairs(dual.getWindow().getDecorView()));
        assertTrue(screen(dual), screen(dual).contains("Test result"));
        assertEquals(0, TestSupport.results(TestResult.DUALGAME).get(0).getWrongAnswers());

        AppsActivity matching = TestSupport.page(10);
        assertEquals(12, playPairs(matching.getWindow().getDecorView()));
        assertTrue(screen(matching), screen(matching).contains("Test result"));
        assertEquals(12, TestSupport.results(TestResult.MATCHING).get(0).getRightAnswers());
    }

    @Test
    public void writingTestScoresSpelledWords() {
        AppsActivity page = TestSupport.openPage(11);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 600);
        TestSupport.spell(root, TestSupport.shownQuestionsPair(root));
        clickBar(page, "finish");
        TestResult result = TestSupport.results(TestResult.WRITING).get(0);
        assertEquals(1, result.getRightAnswers());

        clickBar(page, "memorized");
        assertTrue(screen(page).contains("Count is too low!"));
    }

    @Test
    public void trueOrFalseScoresAnswersUntilTheLifeRunsOut() {
        AppsActivity page = TestSupport.openPage(13);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 1000);
        List<OvalButton> buttons = find(root, OvalButton.class);
        for (int i = 0; i < 40 && !screen(page).contains("Test result"); i++) {
            List<String> pair = find(root, TextView.class).stream()
                    .filter(t -> t.isShown() && t.getParent().getClass().getSimpleName().equals("TrueOrFalseView"))
                    .map(t -> t.getText().toString()).collect(Collectors.toList());
            boolean isTrue = pair.get(1).equals(TestSupport.pairOf(pair.get(0)));
            // Three right answers, then wrong ones, which drain the life bar to the game's end.
            buttons.get(isTrue == i < 3 ? 0 : 1).performClick();
            waitFor(() -> buttons.get(0).isEnabled(), 3000);
        }
        assertTrue(screen(page).contains("Test result"));
        TestResult result = TestSupport.results(TestResult.TOF).get(0);
        assertEquals(3, result.getRightAnswers());
        assertTrue(result.getWrongAnswers() > 0);
    }

    @Test
    public void gapFillingAsksSampleSentencesAndStartsAgainAfterFinishing() {
        AppsActivity page = TestSupport.openPage(18);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 600);
        assertTrue(screen(page), screen(page).contains("1/10") && screen(page).contains("_"));
        TestPagesTest.answer(root, true);
        clickBar(page, "finish");
        assertEquals(1, TestSupport.results(TestResult.GAPFILLING).get(0).getRightAnswers());

        clickBar(page, "start");
        waitFor(() -> false, 600);
        assertTrue(screen(page), screen(page).contains("1/10"));
        QuestionItem question = find(root, QuestionPanel.class).get(0).getQuestion();
        assertTrue(question != null && question.getQuestion().contains("_"));
    }

    /**
     * Finds every training word that the letter grid spells, tapping its first and last letters as
     * a player does, until the game is over.
     */
    private static void findAll(View root, List<String> words) {
        List<DualGameButton> cells = find(root, DualGameButton.class);
        int columns = 8, rows = cells.size() / columns;
        for (String word : words)
            for (int cell = 0; cell < cells.size(); cell++)
                for (int[] d : new int[][]{{0, 1}, {1, 0}, {0, -1}, {-1, 0}}) {
                    int r = cell / columns, c = cell % columns, i = 0;
                    while (i < word.length() && r >= 0 && r < rows && c >= 0 && c < columns
                            && cells.get(r * columns + c).getText().charAt(0) == word.charAt(i)) {
                        i++;
                        r += d[0];
                        c += d[1];
                    }
                    DualGameButton last = i == word.length() ? cells.get((r - d[0]) * columns + c - d[1]) : null;
                    if (last != null && cells.get(cell).isEnabled() && last.isEnabled()) {
                        cells.get(cell).performClick();
                        last.performClick();
                    }
                }
    }

    @Test
    public void findingWordsPlacesEveryWordFindableAndStoresTheResult() {
        AppsActivity page = TestSupport.openPage(25);
        List<String> words = new TrainingDBHelper(page).getAllItems().stream().map(TrainingItem::getWord2)
                .filter(w -> w.length() >= 3 && w.length() <= 9).collect(Collectors.toList());
        for (int game = 1; game <= 10; game++) {
            findAll(page.getWindow().getDecorView(), words);
            waitFor(() -> false, 300);
            assertEquals("game " + game, game, TestSupport.results(TestResult.FINDING).size());
            clickBar(page, "new");
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void fallGameLandsRightAnswersAndEndsWhenTheStackIsFull() {
        AppsActivity page = TestSupport.openPage(17);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 200);
        for (int round = 0; round < 3; round++) {
            List<String> choices = buttons(root);
            // The falling word's view is the one straight in the fall area, not in its stack.
            String falling = find(root, TextView.class).stream()
                    .filter(t -> t.isShown() && t.getParent().getParent().getParent().getClass().getSimpleName().equals("FallArea"))
                    .map(t -> t.getText().toString()).filter(t -> choices.contains(TestSupport.pairOf(t)))
                    .findFirst().get();
            click(root, TestSupport.pairOf(falling));
            waitFor(() -> false, 1600);
        }
        // Right answers score 10 plus a third of the questions asked: 10 + 10 + 11.
        assertTrue(screen(page), TestSupport.texts(root).contains("31"));
        assertTrue(waitFor(() -> screen(page).contains("Test result"), 600000));
        TestResult result = TestSupport.results(TestResult.FALLGAME).get(0);
        assertEquals(3, result.getRightAnswers());
        assertTrue(result.getWrongAnswers() > 0);
    }
}
