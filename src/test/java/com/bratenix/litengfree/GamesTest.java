/*
 * Robolectric tests play each learning game the way a player would: flashcards, question panels,
 * pair-matching games, writing, true-or-false, gap filling, the letter grid and the falling-word
 * game. They locate widgets in the decor view, click them, and then check the TestResult rows
 * stored for each game through TestSupport.results. The games animate, so waitFor with a condition
 * that never holds serves as a timed pause before the next step. The helpers playPairs, places and
 * answerFalling work out the right moves from the widgets' own text and couple data rather than
 * from fixed answers.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static com.bratenix.litengfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.FindingWords.FindingGamePanel;
import com.bratenix.dictionarylibrary.Flashcard.FlashcardView;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.eflatoolkit.buttons.OvalButton;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** The games. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private static List<String> buttons(View root) {
        // Texts of the shown DualGameButtons, which answerFalling uses as the current choices.
        return find(root, DualGameButton.class).stream().filter(View::isShown)
                .map(b -> b.getText().toString()).collect(Collectors.toList());
    }

    /** Taps pairs of buttons that are each other's couple until none is left, as a player does. */
    private static int playPairs(View root) {
        int pairs = 0;
        // The loop runs until a pass finds no pair, and each pass rescans the shown, enabled
        // buttons. A list taken before a match would still hold buttons that the match changed.
        for (boolean found = true; found; ) {
            found = false;
            List<DualGameButton> open = find(root, DualGameButton.class).stream()
                    .filter(b -> b.isShown() && b.isEnabled()).collect(Collectors.toList());
            for (DualGameButton first : open)
                for (DualGameButton second : open)
                    if (!found && first != second && first.getText().toString().equals(second.getCouple())) {
                        first.performClick();
                        second.performClick();
                        // The pause lets the matched pair's animation run before the rescan; the
                        // count returned is the number of pairs clicked, such as 16 for the dual
                        // game.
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
        // Each one-second pause gives the card time to load or to finish moving before its item is
        // read.
        waitFor(() -> false, 1000);
        TrainingItem first = card.getTrainingItem();
        clickBar(page, "next");
        waitFor(() -> false, 1000);
        assertFalse(first.getId() == card.getTrainingItem().getId());
        clickBar(page, "previous");
        waitFor(() -> false, 1000);
        // Moving forward and then back must bring the first item back, compared by id.
        assertEquals(first.getId(), card.getTrainingItem().getId());

        // A card turned over just before moving on: the next card still shows its front, unturned.
        card.setSide(FlashcardView.FlashcardSides.Back);
        clickBar(page, "next");
        waitFor(() -> false, 1000);
        assertEquals(FlashcardView.FlashcardSides.Front, card.getSide());
        // The flip angle only has to face the front, so 0, 360 or 720 degrees all pass within 0.1.
        assertEquals(0f, card.getRotationX() % 360, 0.1f);

        clickBar(page, "changeSide");
        assertEquals(FlashcardView.FlashcardSides.Back, card.getSide());
        clickBar(page, "listen");
        assertTrue(TestSupport.lastSpoken() != null);
        clickBar(page, "memorized");
        // The count queried with true must be 1 after a single "memorized" press on the card.
        assertEquals(1, new TrainingDBHelper(page).getItemsCount(true));
    }

    @Test
    public void anEmptyWordListGivesNoCardAndNoQuestion() {
        TestSupport.firstRun();
        // The training words are cleared after the first run, so both pages start with nothing to
        // ask. Pressing "next" on an empty deck must leave the card's item null.
        new TrainingDBHelper(RuntimeEnvironment.getApplication()).clear();
        AppsActivity flashcard = TestSupport.page(7);
        clickBar(flashcard, "next");
        assertNull(find(flashcard.getWindow().getDecorView(), FlashcardView.class).get(0).getTrainingItem());
        AppsActivity test = TestSupport.page(8);
        assertNull(find(test.getWindow().getDecorView(), QuestionPanel.class).get(0).getQuestion());
    }

    @Test
    public void dualAndMatchingGamesEndWhenEveryPairIsMatched() {
        AppsActivity dual = TestSupport.openPage(9);
        // playPairs only clicks true couples: 16 pairs end the dual game with no wrong answers,
        // and 12 pairs give the matching game 12 right answers.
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
        // Pressing one letter key inverts that key only.
        List<LetterButton> keys = find(root, LetterButton.class);
        // Pressing key 0 must leave key 1's background transparent. The CANCEL that follows
        // releases key 0 before the spelling starts.
        keys.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Color.TRANSPARENT, ((GradientDrawable) keys.get(1).getBackground()).getColor().getDefaultColor());
        keys.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        TestSupport.spell(root, TestSupport.shownQuestionsPair(root));
        clickBar(page, "finish");
        TestResult result = TestSupport.results(TestResult.WRITING).get(0);
        // Spelling the shown question's pair and finishing stores a WRITING result with one right
        // answer.
        assertEquals(1, result.getRightAnswers());

        clickBar(page, "memorized");
        // The "memorized" action is refused with "Count is too low!" in this state.
        assertTrue(screen(page).contains("Count is too low!"));
    }

    @Test
    public void trueOrFalseScoresAnswersUntilTheLifeRunsOut() {
        AppsActivity page = TestSupport.openPage(13);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 1000);
        List<OvalButton> buttons = find(root, OvalButton.class);
        int i = 0;
        // Forty answers is a guard against a game that never ends. i counts the clicks made,
        // because the end check runs before each answer.
        for (; i < 40 && !screen(page).contains("Test result"); i++) {
            List<String> pair = find(root, TextView.class).stream()
                    .filter(t -> t.isShown() && t.getParent().getClass().getSimpleName().equals("TrueOrFalseView"))
                    .map(t -> t.getText().toString()).collect(Collectors.toList());
            // The shown pair is true when the second word is the pair of the first, as
            // TestSupport.pairOf gives it.
            boolean isTrue = pair.get(1).equals(TestSupport.pairOf(pair.get(0)));
            // Three right answers, then wrong ones, which drain the life bar to the game's end.
            buttons.get(isTrue == i < 3 ? 0 : 1).performClick();
            // The next pair's words are written once the answered pair has slid away.
            waitFor(() -> false, 1000);
        }
        assertTrue(screen(page).contains("Test result"));
        TestResult result = TestSupport.results(TestResult.TOF).get(0);
        assertEquals(3, result.getRightAnswers());
        // Every answer given is stored, the one that ends the game included, and no other question.
        assertEquals(i, result.getWrongAnswers() + 3);
        assertEquals(i, result.getQuestionCount());
    }

    @Test
    public void gapFillingNeverOffersTheAnsweredTrainingWordAsAWrongAnswer() {
        TestSupport.nativeLanguage("lt");
        // Thirty questions with the native language set to "lt", and only the five listed words
        // kept in the training list.
        Settings.setTestQuestionsCount(30);
        TestSupport.firstRun();
        // Five training words, each the answer of some English sentences, so all five are asked
        // for the wrong answers every time.
        List<String> trainingWords = Arrays.asList("book", "good", "house", "can", "cold");
        TrainingDBHelper words = new TrainingDBHelper(RuntimeEnvironment.getApplication());
        List<TrainingItem> kept = words.getAllItems().stream().filter(i -> trainingWords.contains(i.getWord1())).collect(Collectors.toList());
        words.clear();
        kept.forEach(words::add);
        AppsActivity page = TestSupport.page(18);
        int trained = 0;
        // The loop's update presses "next" after every question, the last one included.
        for (int i = 0; i < 30; i++, clickBar(page, "next")) {
            QuestionItem question = find(page.getWindow().getDecorView(), QuestionPanel.class).get(0).getQuestion();
            if (trainingWords.contains(question.getRightAnswer())) {
                trained++;
                // When a training word is the right answer, it must not also appear among that
                // question's wrong answers.
                assertFalse(Arrays.asList(question.getWrongAnswers()).contains(question.getRightAnswer()));
            }
        }
        // At least one question must have used a training word, or the check above would have
        // tested nothing.
        assertTrue(trained > 0);
    }

    @Test
    public void gapFillingAsksSampleSentencesAndStartsAgainAfterFinishing() {
        AppsActivity page = TestSupport.openPage(18);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 600);
        // The first question shows the counter "1/10" and a "_" gap.
        assertTrue(screen(page), screen(page).contains("1/10") && screen(page).contains("_"));
        TestSupport.answer(root, true);
        clickBar(page, "finish");
        assertEquals(1, TestSupport.results(TestResult.GAPFILLING).get(0).getRightAnswers());

        // After "finish", "start" must begin a new round at "1/10" with a gap question loaded.
        clickBar(page, "start");
        waitFor(() -> false, 600);
        assertTrue(screen(page), screen(page).contains("1/10"));
        QuestionItem question = find(root, QuestionPanel.class).get(0).getQuestion();
        assertTrue(question != null && question.getQuestion().contains("_"));
    }

    /** Every place where the letter grid spells the word, as cell indices from first to last. */
    private static List<List<Integer>> places(List<DualGameButton> cells, String word) {
        // The grid is read as 8 columns, and the rows are the cell count divided by 8. Each cell
        // shows one letter at charAt(0).
        int columns = 8, rows = cells.size() / columns;
        List<List<Integer>> places = new ArrayList<>();
        for (int cell = 0; cell < cells.size(); cell++)
            for (int[] d : new int[][]{{0, 1}, {1, 0}, {0, -1}, {-1, 0}}) {
                List<Integer> path = new ArrayList<>();
                // The length and bounds checks run before cells.get and word.charAt, so the walk
                // stops at the edge or at the word's end without indexing out of range.
                for (int r = cell / columns, c = cell % columns; path.size() < word.length() && r >= 0 && r < rows && c >= 0 && c < columns
                        && cells.get(r * columns + c).getText().charAt(0) == word.charAt(path.size()); r += d[0], c += d[1])
                    path.add(r * columns + c);
                // Only a full-length walk counts: for "cat" across cells 3, 4, 5, the walk from
                // cell 3 to the right yields [3, 4, 5].
                if (path.size() == word.length()) places.add(path);
            }
        return places;
    }

    @Test
    public void findingWordsKeepsEveryWordFindableAndStoresTheResult() {
        AppsActivity page = TestSupport.openPage(25);
        View root = page.getWindow().getDecorView();
        // Words that can't be placed (none of 3 to 9 letters) give an empty grid.
        TrainingItem tooLong = new TrainingItem();
        tooLong.setLangCode1("en");
        tooLong.setWord1("extraordinary");
        FindingGamePanel unplaceable = new FindingGamePanel(page);
        unplaceable.setSource(new ArrayList<>(Arrays.asList(tooLong)), "en");
        // A 13-letter word alone gives a panel with no words at all.
        assertEquals(0, unplaceable.getWordsCount());
        for (int game = 1; game <= 25; game++) {
            clickBar(page, "show");
            // Lines with a double space or a trailing \r are the word lines, and each is split on
            // whitespace into words.
            List<String> words = Arrays.stream(TestSupport.screen(page).split("\\n")).filter(l -> l.contains("  ") || l.endsWith("\r"))
                    .flatMap(l -> Arrays.stream(l.trim().split("\\s+"))).collect(Collectors.toList());
            click(root, "OK");
            List<DualGameButton> cells = find(root, DualGameButton.class);
            Map<String, List<List<Integer>>> placed = new HashMap<>();
            Set<Integer> ends = new HashSet<>();
            for (String word : words) {
                placed.put(word, places(cells, word));
                if (placed.get(word).size() == 1) {
                    // Only words with exactly one place add their first and last cells to ends,
                    // because a word with several places has no fixed ends.
                    ends.add(placed.get(word).get(0).get(0));
                    ends.add(placed.get(word).get(0).get(word.length() - 1));
                }
            }
            // The rule the game rests on: no word runs through another word's first or last letter.
            for (List<List<Integer>> wordPlaces : placed.values())
                if (wordPlaces.size() == 1)
                    assertTrue("game " + game, wordPlaces.get(0).subList(1, wordPlaces.get(0).size() - 1).stream().noneMatch(ends::contains));
            // Longer words first, so that a word spelled inside another is then found at its own place.
            words.sort(Comparator.comparing(String::length).reversed());
            for (String word : words) {
                // The place chosen is the one whose end cells are still enabled and that crosses
                // the fewest known ends. Tapping its first and last cell selects the word.
                List<Integer> path = placed.get(word).stream().filter(p -> cells.get(p.get(0)).isEnabled() && cells.get(p.get(p.size() - 1)).isEnabled())
                        .min(Comparator.comparing(p -> p.subList(1, p.size() - 1).stream().filter(ends::contains).count())).get();
                cells.get(path.get(0)).performClick();
                cells.get(path.get(path.size() - 1)).performClick();
            }
            waitFor(() -> false, 300);
            // Each finished game stores one FINDING result, so after game n there are n results.
            assertEquals("game " + game, game, TestSupport.results(TestResult.FINDING).size());
            click(root, "OK");
            clickBar(page, "new");
        }
    }

    /** Taps the pair of the falling word. */
    private static void answerFalling(View root) {
        List<String> choices = buttons(root);
        // The falling word's view is the one straight in the fall area, not in its stack.
        String falling = find(root, TextView.class).stream()
                .filter(t -> t.isShown() && t.getParent().getParent().getParent().getClass().getSimpleName().equals("FallArea"))
                .map(t -> t.getText().toString()).filter(t -> choices.contains(TestSupport.pairOf(t)))
                .findFirst().get();
        String choice = TestSupport.pairOf(falling);
        // Among the choice buttons only: the falling word may read the same as its pair.
        find(root, DualGameButton.class).stream().filter(b -> b.isShown() && b.getText().toString().equals(choice))
                .findFirst().get().performClick();
    }

    /** The views the group still draws while they animate away after their removal. */
    private static List<?> disappearing(ViewGroup group) throws ReflectiveOperationException {
        // The private ViewGroup field is read by reflection, and a null value is treated as no
        // children.
        Field field = ViewGroup.class.getDeclaredField("mDisappearingChildren");
        field.setAccessible(true);
        List<?> children = (List<?>) field.get(group);
        return children == null ? new ArrayList<>() : children;
    }

    @Test
    public void fallGameLandsRightAnswersAndEndsWhenTheStackIsFull() throws ReflectiveOperationException {
        AppsActivity page = TestSupport.openPage(17);
        View root = page.getWindow().getDecorView();
        waitFor(() -> false, 200);
        // A new game while a right answer slides away (after its 1 s pause) leaves no word of the
        // old round falling.
        ViewGroup area = find(root, ViewGroup.class).stream().filter(v -> v.getClass().getSimpleName().equals("FallArea")).findFirst().get();
        answerFalling(root);
        // 1150 ms is past the 1 s pause, so the right answer is sliding away when "new" is
        // pressed.
        waitFor(() -> false, 1150);
        clickBar(page, "new");
        assertTrue(disappearing(area).isEmpty());
        for (int round = 0; round < 3; round++) {
            answerFalling(root);
            // The two-second gaps let each answered word land before the next answer.
            waitFor(() -> false, 2000);
        }
        // Right answers score 10 plus a third of the questions asked before: the first three words give 10 each.
        assertTrue(screen(page), TestSupport.texts(root).contains("30"));
        // Up to 600000 ms is allowed for the stack to fill and the result screen to appear.
        assertTrue(waitFor(() -> screen(page).contains("Test result"), 600000));
        TestResult result = TestSupport.results(TestResult.FALLGAME).get(0);
        assertEquals(3, result.getRightAnswers());
        // After the three right answers, the unanswered words must be stored as wrong answers.
        assertTrue(result.getWrongAnswers() > 0);
    }
}

