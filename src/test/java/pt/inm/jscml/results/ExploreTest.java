package pt.inm.jscml.results;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.keysandresults.KeysAndResultsFragment;
import pt.inm.jscml.screens.fragments.howmuchiearn.HowMuchIEarnFragment;
import pt.inm.jscml.screens.fragments.cast.CastFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ExploreTest {
    @BeforeClass public static void up() throws Exception { StubServer.start(TestSupport.PORT); }
    @AfterClass public static void down() { StubServer.stop(); }

    @Test public void keys() {
        MainScreen s = ResultsTestSupport.startApp();
        ResultsTestSupport.openMenu(s, R.string.keys_and_results, KeysAndResultsFragment.class);
        TestSupport.settle(1500);
    }
    @Test public void earn() {
        MainScreen s = ResultsTestSupport.startApp();
        ResultsTestSupport.openMenu(s, R.string.my_earnings, HowMuchIEarnFragment.class);
        TestSupport.settle(1500);
    }
    @Test public void cast() {
        MainScreen s = ResultsTestSupport.startApp();
        ResultsTestSupport.openMenu(s, R.string.totobola_model, CastFragment.class);
        TestSupport.settle(1500);
    }
}
