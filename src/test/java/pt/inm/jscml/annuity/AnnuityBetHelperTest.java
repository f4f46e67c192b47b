package pt.inm.jscml.annuity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.helpers.AnnuityBetHelper;

/** The rules an Annuity bet follows: six numbers and one star per card, multiples on the first card only, its price. */
@RunWith(AppTestRunner.class)
public class AnnuityBetHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Picks the first numbers and stars on the card; returns how many picks the helper accepted. */
    private static int fill(AnnuityBetHelper helper, int card, int numbers, int stars) {
        helper.setCurrentMatrix(card);
        int accepted = 0;
        for (int n = 0; n < numbers; n++) {
            accepted += helper.handleClickNumber(n) ? 1 : 0;
        }
        for (int s = 0; s < stars; s++) {
            accepted += helper.handleClickStar(s) ? 1 : 0;
        }
        return accepted;
    }

    private static AnnuityBetHelper helper() {
        AnnuityBetHelper helper = new AnnuityBetHelper();
        helper.setGamePrice(250);
        return helper;
    }

    @Test
    public void simpleKeysNeedSixNumbersAndAStarInOrder() {
        AnnuityBetHelper helper = helper();
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.enter_at_least_one_bet), helper.getErrorMessage());

        fill(helper, 0, 6, 0);
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.partial_first_stars_error_annuity), helper.getErrorMessage());

        helper = helper();
        fill(helper, 1, 6, 1);
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.sequencial_error), helper.getErrorMessage());

        helper = helper();
        fill(helper, 0, 6, 1);
        fill(helper, 1, 3, 1);
        assertFalse(helper.overallValidate(context));
        assertEquals(context.getString(R.string.partial_numbers_error_annuity, 2), helper.getErrorMessage());

        helper.setCurrentMatrix(1);
        for (int n = 3; n < 6; n++) {
            helper.handleClickNumber(n);
        }
        assertTrue(helper.overallValidate(context));
        assertEquals(5.0f, helper.calculatePrice(), 0.001f);
        // a seventh number is refused on any card but the first
        assertEquals(6, fill(helper, 2, 7, 0));
    }

    @Test
    public void multipleKeyOnTheFirstCardIsPricedByItsSimpleKeys() {
        AnnuityBetHelper helper = helper();
        assertEquals(9, fill(helper, 0, 7, 2));
        assertTrue(helper.overallValidate(context));
        // C(7,6) x C(2,1) = 14 keys
        assertEquals(35.0f, helper.calculatePrice(), 0.001f);
        // no other card beside a multiple key, and at most eleven numbers
        assertEquals(0, fill(helper, 1, 1, 0));
        helper = helper();
        assertEquals(11, fill(helper, 0, 12, 0));
    }
}
