package pt.inm.jscml.totoloto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.helpers.TotolotoBetHelper;

/** The rules a Totoloto bet follows: which cards may be filled, how many numbers, and its price. */
@RunWith(AppTestRunner.class)
public class TotolotoBetHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Fills the card with the first count numbers; returns how many the helper accepted. */
    private static int fill(TotolotoBetHelper helper, int card, int count) {
        helper.setCurrentMatrix(card);
        int accepted = 0;
        for (int n = 0; n < count; n++) {
            if (helper.handleClickNumber(n)) {
                accepted++;
            }
        }
        return accepted;
    }

    private static TotolotoBetHelper helper() {
        TotolotoBetHelper helper = new TotolotoBetHelper();
        helper.setGamePrice(100);
        return helper;
    }

    @Test
    public void simpleKeysFillCardsInOrderWithFiveNumbersEach() {
        TotolotoBetHelper helper = helper();
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.enter_at_least_one_bet), helper.getErrorMessage());

        fill(helper, 0, 3);
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.totoloto_first_set_error_msg), helper.getErrorMessage());

        helper = helper();
        fill(helper, 1, 5);
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.sequencial_error_toto), helper.getErrorMessage());

        helper = helper();
        fill(helper, 0, 5);
        fill(helper, 1, 2);
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.partial_board_error_toto, 2), helper.getErrorMessage());

        fill(helper, 2, 0);
        helper.setCurrentMatrix(1);
        for (int n = 2; n < 5; n++) {
            helper.handleClickNumber(n);
        }
        assertTrue(helper.overallValidate(context));
        assertEquals(2.0f, helper.calculatePrice(), 0.001f);
        // more than five numbers are allowed on the first card only
        assertEquals(0, fill(helper, 2, 6) - 5);
    }

    @Test
    public void multipleKeyOnTheFirstCardIsPricedByItsSimpleKeys() {
        TotolotoBetHelper helper = helper();
        assertEquals(7, fill(helper, 0, 7));
        assertTrue(helper.overallValidate(context));
        assertEquals(21.0f, helper.calculatePrice(), 0.001f);

        // four numbers count as 45 keys
        helper = helper();
        fill(helper, 0, 4);
        assertTrue(helper.overallValidate(context));
        assertEquals(45.0f, helper.calculatePrice(), 0.001f);

        // at most eleven numbers, and no other card beside a multiple key
        helper = helper();
        assertEquals(11, fill(helper, 0, 12));
        assertEquals(0, fill(helper, 1, 1));
    }
}
