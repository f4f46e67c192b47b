/*
 * Exercises EuromillionsBetHelper on its own, with no screen: a test fills cards through pick,
 * then reads back calculatePrice, isMultipleBet, overallValidate and the error message that
 * validation leaves behind. Each test builds its own helper, so no selection carries over from one
 * case to the next. overallValidate needs the Robolectric application context, and the tests
 * compare getErrorMessage with strings read from that same context.
 */
package pt.inm.jscml.euromillions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.helpers.EuromillionsBetHelper;

/** The price and validity rules of a Euromillions bet, as the game screen applies them. */
@RunWith(AppTestRunner.class)
public class EuromillionsBetHelperTest {

    /**
     * The Robolectric application, passed to overallValidate so that it can look up its error
     * strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Picks numbers and stars (1-based) on a card, as taps on the card do. */
    private static boolean pick(EuromillionsBetHelper helper, int card, int[] numbers, int[] stars) {
        // The card is set before any click, so the picks below are made on it; the gap case relies
        // on this to fill card 1 while card 0 stays empty.
        helper.setCurrentMatrix(card);
        // True only if every click was accepted. A compound &= still evaluates its right side, so
        // a refused pick turns the result false but the remaining clicks still run.
        boolean all = true;
        for (int n : numbers) {
            // Picks are 1-based as on the ticket while the helper takes 0-based indices, so number
            // 1 is index 0 and star 2 is index 1.
            all &= helper.handleClickNumber(n - 1);
        }
        for (int s : stars) {
            all &= helper.handleClickStar(s - 1);
        }
        return all;
    }

    @Test
    public void simpleKeysCostTheirPricePlusM1lhaoEach() {
        EuromillionsBetHelper helper = new EuromillionsBetHelper();
        pick(helper, 0, new int[]{1, 2, 3, 4, 5}, new int[]{1, 2});
        // One complete simple key of 5 numbers and 2 stars costs 2.50; a second key on card 1
        // doubles the price to 5.00.
        assertEquals(2.50f, helper.calculatePrice(), 0.001f);
        pick(helper, 1, new int[]{6, 7, 8, 9, 10}, new int[]{3, 4});
        assertEquals(5.00f, helper.calculatePrice(), 0.001f);
        assertTrue(helper.overallValidate(context));
    }

    @Test
    public void aMultipleKeyCostsEveryKeyItHolds() {
        EuromillionsBetHelper helper = new EuromillionsBetHelper();
        // 7 numbers and 3 stars: C(7,5) * C(3,2) = 21 * 3 = 63 keys
        pick(helper, 0, new int[]{1, 2, 3, 4, 5, 6, 7}, new int[]{1, 2, 3});
        assertTrue(helper.isMultipleBet());
        assertTrue(helper.overallValidate(context));
        // The price is the key count times the simple-key price: 63 * 2.50 = 157.50, checked
        // within 0.01.
        assertEquals(63 * 2.50f, helper.calculatePrice(), 0.01f);
    }

    @Test
    public void incompleteOrGappedCardsAreRefused() {
        EuromillionsBetHelper empty = new EuromillionsBetHelper();
        // A fresh helper with nothing picked fails with the no-bet message.
        assertFalse(empty.overallValidate(context));
        assertEquals(context.getString(R.string.enter_at_least_one_bet), empty.getErrorMessage());

        EuromillionsBetHelper partial = new EuromillionsBetHelper();
        pick(partial, 0, new int[]{1, 2, 3, 4}, new int[]{1, 2});
        assertFalse(partial.overallValidate(context));
        assertEquals(context.getString(R.string.partial_first_numbers_error), partial.getErrorMessage());
        // An incomplete card prices at 0 rather than at part of a key.
        assertEquals(0f, partial.calculatePrice(), 0.001f);

        EuromillionsBetHelper gap = new EuromillionsBetHelper();
        // A full key on card 1 with card 0 left empty is a gap, refused with the sequence message
        // even though the key itself is complete.
        pick(gap, 1, new int[]{1, 2, 3, 4, 5}, new int[]{1, 2});
        assertFalse(gap.overallValidate(context));
        assertEquals(context.getString(R.string.sequencial_error), gap.getErrorMessage());
    }

    @Test
    public void picksBeyondTheRulesAreUndone() {
        EuromillionsBetHelper helper = new EuromillionsBetHelper();
        // a 12th number on card 0 is over the multiple key's cap
        assertFalse(pick(helper, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, new int[]{}));
        // The refused 12th pick is undone, so 11 numbers stay selected while pick reports false.
        assertEquals(11, helper.getSelectedNumbersCount());

        // once card 0 is a multiple key, the other cards stay empty
        EuromillionsBetHelper multiple = new EuromillionsBetHelper();
        pick(multiple, 0, new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2});
        assertFalse(pick(multiple, 1, new int[]{7}, new int[]{}));
        // more than 5 numbers on a card other than the first is refused
        EuromillionsBetHelper simple = new EuromillionsBetHelper();
        pick(simple, 0, new int[]{1, 2, 3, 4, 5}, new int[]{1, 2});
        assertFalse(pick(simple, 1, new int[]{1, 2, 3, 4, 5, 6}, new int[]{}));
    }
}
