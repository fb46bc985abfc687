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
import com.bratenix.dictionarylibrary.Test.TestResult;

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
        System.out.println("FALL>>" + screen(page));
        assertTrue(waitFor(() -> screen(page).contains("Test result"), 600000));
        TestResult result = TestSupport.results(TestResult.FALLGAME).get(0);
        assertEquals(3, result.getRightAnswers());
        assertTrue(result.getWrongAnswers() > 0);
    }
}

