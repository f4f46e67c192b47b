/*
 * Drives the PIN pad screen on its own through Robolectric, with no stub server. A PIN is typed
 * once, typed again on the confirmation row, and returned in the result intent only when both
 * entries match. pressPin types a key sequence into the pad grid. The idle pauses between entries
 * let the swap between the first and second rows finish.
 */
package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.inm.jscml.auth.LoginDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.screens.PinPadScreen;

@RunWith(AppTestRunner.class)
public class PinPadScreenTest {

    /**
     * The registration's pin pad (opened as SignInFragment opens it): the PIN is returned only when typed twice alike;
     * the clear and delete keys take back digits.
     */
    @Test
    public void pinIsReturnedOnlyWhenTheConfirmationMatches() {
        // The two titles are passed as extras the way the registration opens the pad, but only the
        // first is checked on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinPadScreen.class)
                .putExtra("::pinPadTitleExtra::", RuntimeEnvironment.getApplication().getString(R.string.third_step_pin_pad_title))
                .putExtra("::pinPadSecondTitleExtra::", RuntimeEnvironment.getApplication().getString(R.string.third_step_pin_pad_confirm_title));
        PinPadScreen screen = Robolectric.buildActivity(PinPadScreen.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.pin_pad_first_top_layout).findViewById(R.id.pin_pad_default_title);
        assertEquals(screen.getString(R.string.third_step_pin_pad_title), title.getText().toString());

        pressPin(screen, R.id.pin_pad_default_grid, "1357");
        idle(400);
        // Four digits complete the first entry, and the confirmation row appears.
        assertTrue(visible(screen.findViewById(R.id.pin_pad_second_top_layout)));
        pressPin(screen, R.id.pin_pad_default_grid, "1358");
        idle(400);
        // 1358 does not match 1357, so nothing is returned and the pad goes back to the first row
        // for a fresh entry.
        assertFalse(screen.isFinishing());
        assertTrue(visible(screen.findViewById(R.id.pin_pad_first_top_layout)));

        // The expected 2460 is what is left of 7c2460 after the clear key drops the 7, and of
        // 249d60 after delete drops the 9, so the two entries match.
        pressPin(screen, R.id.pin_pad_default_grid, "7c2460");
        idle(400);
        pressPin(screen, R.id.pin_pad_default_grid, "249d60");
        idle(400);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2460", shadowOf(screen).getResultIntent().getStringExtra("::pinPadResponse::"));
    }

    /** A delete pressed while the pad swaps to the confirmation row takes back nothing and does not crash. */
    @Test
    public void deleteWhileTheRowsSwapIsHarmless() {
        // Built with no title extras, and the pad still completes and returns a PIN.
        PinPadScreen screen = Robolectric.buildActivity(PinPadScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), PinPadScreen.class)).setup().get();
        pressPin(screen, R.id.pin_pad_default_grid, "1357");
        // The delete lands right after the fourth digit, while the rows swap, and the same four
        // digits then confirm and come back unchanged.
        pressPin(screen, R.id.pin_pad_default_grid, "d");
        idle(400);
        pressPin(screen, R.id.pin_pad_default_grid, "1357");
        idle(400);
        assertTrue(screen.isFinishing());
        assertEquals("1357", shadowOf(screen).getResultIntent().getStringExtra("::pinPadResponse::"));
    }
}
