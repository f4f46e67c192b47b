package pt.inm.jscml.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.components.BarCode.BarCodeCaptureActivity;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.howmuchiearn.AnnuityFragment;
import pt.inm.jscml.screens.fragments.howmuchiearn.HowMuchIEarnFragment;
import stubserver.StubServer;

/**
 * My earnings, Annuity page: a printed ticket checked by its bar code. The camera is the device: the test hands the
 * screen the scan result as the capture activity returns it (zxing's SCAN_RESULT and SCAN_RESULT_FORMAT extras).
 */
@RunWith(AppTestRunner.class)
public class BarCodeTest {

    /** Digits of joao's seeded Annuity wager on the last draw (data.json wagerCode 202600-12-3456789012-345). */
    private static final String WAGER = "202600123456789012345";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A ticket's bar code: game type U091, the wager digits, then their mod-97 control value. */
    private static String ticket(String body) {
        long count = 0;
        for (char c : body.toCharArray()) {
            count = (count * 10 + Character.getNumericValue(c)) % 97;
        }
        return "U091" + body + String.format("%02d", count);
    }

    private static MainScreen annuityPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScreen screen = ResultsTestSupport.startApp();
        ResultsTestSupport.openMenu(screen, R.string.my_earnings, HowMuchIEarnFragment.class);
        ResultsTestSupport.clickTab(screen, R.id.how_much_i_earn_pager_indicator, 2);
        TestSupport.waitFor(() -> ResultsTestSupport.page(screen, AnnuityFragment.class).getView() != null);
        return screen;
    }

    /** Taps Scan, checks the capture activity was asked for, and returns the scan as that activity does. */
    private static void scan(MainScreen screen, String contents, String format) {
        View root = ResultsTestSupport.page(screen, AnnuityFragment.class).getView();
        root.findViewById(R.id.how_much_i_earn_annuity_barcode).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(BarCodeCaptureActivity.class.getName(), request.getComponent().getClassName());
        Intent result = new Intent();
        result.putExtra("SCAN_RESULT", contents);
        result.putExtra("SCAN_RESULT_FORMAT", format);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        TestSupport.settle(50);
    }

    @Test
    public void winningTicketWhosePrizeWasPaid() {
        MainScreen screen = annuityPage();
        scan(screen, ticket(WAGER), "PDF_417");
        // joao's key won on the last draw and the server settled it when it loaded, so it answers IM_VP_PC.
        ResultsTestSupport.waitForAlert(screen, R.string.AG_PRIZE_VALIDATION_5);
    }

    @Test
    public void ticketErrorsTheScreenTellsApart() {
        MainScreen screen = annuityPage();
        // Not a PDF417 symbol: refused before any check.
        scan(screen, ticket(WAGER), "QR_CODE");
        ResultsTestSupport.waitForAlert(screen, R.string.AG_PRIZE_VALIDATION_7);
        ResultsTestSupport.dismissAlerts(screen);
        // Control digits that do not match: the screen's own check.
        scan(screen, "U091" + WAGER + "00", "PDF_417");
        ResultsTestSupport.waitForAlert(screen, R.string.invalid_barcode_error);
        ResultsTestSupport.dismissAlerts(screen);
        // A well-formed code of no stored ticket: the server's OLM-03002.
        scan(screen, ticket("999999999999999999999"), "PDF_417");
        ResultsTestSupport.waitForAlert(screen, R.string.AG_PRIZE_VALIDATION_11);
    }

    @Test
    public void captureScreenOpensAndCancels() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeCaptureActivity.class);
        BarCodeCaptureActivity capture = org.robolectric.Robolectric.buildActivity(BarCodeCaptureActivity.class, intent).setup().get();
        capture.findViewById(R.id.bar_code_scanner_cancel).performClick();
        assertTrue(capture.isFinishing());
    }
}
