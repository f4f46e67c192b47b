/*
 * Drives the prizes screen, reached from the side menu, against a stub server shared by every test
 * in the class. The tests cover moving the whole prize balance out, a refusal for a balance below
 * the minimum, and the automatic-payment switch surviving a new login. Each test logs in anew
 * through PlayerSession and reads views by id, with alerts read through PlayerSession.alert, which
 * returns the message of the alert on show. The transfer path runs: transfer button, loader,
 * confirmation dialog, yes, loader, success alert, then the balance read again.
 */
package pt.inm.jscml.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.screens.fragments.prizes.PrizeAutomaticPaymentFragment;
import pt.inm.jscml.screens.fragments.prizes.PrizePaymentFragment;
import pt.inm.jscml.views.CustomSupportSwitch;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class PrizesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Looks PrizePaymentFragment up on every call instead of holding one View, so reads made after
     * a transfer see whichever instance is current; fragment() throws AssertionError when none is
     * there.
     */
    private static View payment(MainScreen screen) {
        return PlayerSession.fragment(screen, PrizePaymentFragment.class).getView();
    }

    @Test
    public void prizeBalanceIsMovedToTheBankAccount() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.prizes);
        assertEquals("\u20ac 1.324,50", PlayerSession.text(payment(screen), R.id.available_prize_balance));
        TestSupport.assertOnScreen(payment(screen).findViewById(R.id.available_prize_captive));
        TestSupport.assertOnScreen(payment(screen).findViewById(R.id.prize_transfer_btn));
        assertFalse(PlayerSession.text(payment(screen), R.id.prize_transfer_btn).isEmpty());

        payment(screen).findViewById(R.id.prize_transfer_btn).performClick();
        TestSupport.waitForLoader(screen);
        // The confirmation must exist once the first loader is done; fragment() fails the test
        // otherwise, so a transfer that skipped confirmation would fail here.
        SCConfirmationDialogFragment confirm = PlayerSession.fragment(screen, SCConfirmationDialogFragment.class);
        confirm.getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.waitForLoader(screen);

        // After the yes and its loader, the success message must be the alert on show and the
        // balance must read 0,00: all of the 1.324,50 left the prize balance.
        assertEquals(screen.getString(R.string.balance_transfer_success_toast), PlayerSession.alert(screen));
        assertEquals("\u20ac 0,00", PlayerSession.text(payment(screen), R.id.available_prize_balance));
    }

    @Test
    public void smallPrizeBalanceIsNotTransferred() {
        // This player starts with 5,00, below the transfer minimum: no confirmation is answered,
        // and right after the click's loader the minimum message must be the alert on show while
        // the balance stays 5,00.
        MainScreen screen = PlayerSession.startLoggedIn("joao", "Joao.2024");
        PlayerSession.openMenuOption(screen, R.string.prizes);
        assertEquals("\u20ac 5,00", PlayerSession.text(payment(screen), R.id.available_prize_balance));

        payment(screen).findViewById(R.id.prize_transfer_btn).performClick();
        TestSupport.waitForLoader(screen);

        assertEquals(screen.getString(R.string.prize_transfer_minimum_toast), PlayerSession.alert(screen));
        assertEquals("\u20ac 5,00", PlayerSession.text(payment(screen), R.id.available_prize_balance));
    }

    @Test
    public void automaticPaymentIsSwitchedAndKept() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.prizes);
        // The automatic-reception tab is found by its label inside prizes_tabs, and the loader is
        // awaited before its fragment is looked up.
        TestSupport.findByText(screen.findViewById(R.id.prizes_tabs), screen.getString(R.string.prizes_automatic_receive)).performClick();
        TestSupport.waitForLoader(screen);
        View automatic = PlayerSession.fragment(screen, PrizeAutomaticPaymentFragment.class).getView();
        CustomSupportSwitch toggle = automatic.findViewById(R.id.prize_automatic_reception_switch);
        // The starting value is recorded rather than assumed, so the final check holds whichever
        // state the switch starts in.
        boolean before = toggle.isChecked();
        TestSupport.draw(screen);
        TestSupport.assertOnScreen(toggle);
        TestSupport.assertOnScreen(automatic.findViewById(R.id.prizes_automatic_reception_save_btn));
        assertFalse(PlayerSession.text(automatic, R.id.prizes_automatic_reception_save_btn).isEmpty());
        // Flip, then save; the operation_succeed alert shows the save completed before the second
        // login.
        toggle.performClick();
        automatic.findViewById(R.id.prizes_automatic_reception_save_btn).performClick();
        TestSupport.waitForLoader(screen);
        assertEquals(screen.getString(R.string.operation_succeed), PlayerSession.alert(screen));

        // A new MainScreen and a new login read the setting again, so the flipped value must have
        // been stored, not merely kept in the first screen's views.
        MainScreen again = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(again, R.string.prizes);
        TestSupport.findByText(again.findViewById(R.id.prizes_tabs), again.getString(R.string.prizes_automatic_receive)).performClick();
        TestSupport.waitForLoader(again);
        CustomSupportSwitch kept = PlayerSession.fragment(again, PrizeAutomaticPaymentFragment.class).getView()
                .findViewById(R.id.prize_automatic_reception_switch);
        assertEquals(!before, kept.isChecked());
    }
}
