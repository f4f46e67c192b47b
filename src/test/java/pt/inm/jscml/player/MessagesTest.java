package pt.inm.jscml.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.http.entities.common.InboxMessageData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.screens.fragments.messages.MessagesFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void messagesAreListedReadAndDeleted() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria#2024");
        String unreadBefore = ((TextView) screen.findViewById(R.id.messages_number)).getText().toString();
        screen.findViewById(R.id.menu_message).performClick();
        PlayerSession.waitForLoader(screen);
        ListView list = PlayerSession.fragment(screen, MessagesFragment.class).getView().findViewById(R.id.lv);
        int count = list.getAdapter().getCount();
        assertTrue(count > 1);

        int unread = 0;
        while (((InboxMessageData) list.getAdapter().getItem(unread)).isRead()) {
            unread++;
        }
        row(list, unread).performClick();
        PlayerSession.waitForLoader(screen);
        assertTrue(((InboxMessageData) list.getAdapter().getItem(unread)).isRead());
        assertEquals(String.valueOf(Integer.parseInt(unreadBefore) - 1),
                ((TextView) screen.findViewById(R.id.messages_number)).getText().toString());

        View delete = row(list, unread).findViewById(R.id.message_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        PlayerSession.pass(200);
        PlayerSession.fragment(screen, SCConfirmationDialogFragment.class).getView().findViewById(R.id.confirmation_yes).performClick();
        PlayerSession.waitForLoader(screen);
        assertEquals(count - 1, list.getAdapter().getCount());
    }
}
