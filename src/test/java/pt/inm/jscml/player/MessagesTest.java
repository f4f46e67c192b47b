/*
 * Robolectric tests of the player's inbox on phone and tablet layouts, each with a freshly started
 * stub server because the tests change the messages. Each test starts logged in and opens the
 * messages from the menu. On the phone, it opens the first unread or first message and checks that
 * it becomes read and the menu's unread count drops. It then deletes the message through the
 * confirmation dialog and checks that the list shrinks by one. The tablet test reads and deletes
 * in the side-by-side panes and then deletes in edit mode.
 */
package pt.inm.jscml.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.http.entities.common.InboxMessageData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.screens.fragments.messages.MessageContentFragment;
import pt.inm.jscml.screens.fragments.messages.MessageTitlesFragment;
import pt.inm.jscml.screens.fragments.messages.MessagesFragment;
import pt.inm.jscml.screens.fragments.messages.MessagesTabletFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class MessagesTest {

    // Each test reads and deletes messages: a fresh start reloads the server's data.
    @Before
    public void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * A ListView creates child views only during layout, so the list is measured and laid out at
     * 480×2000 px first. The adapter position is turned into a child index by subtracting the
     * first visible position: position 3 with first visible 0 gives child 3. A position outside
     * the laid-out rows gives null.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void messagesAreListedReadAndDeleted() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        // The menu badge's unread count is kept to check the drop by one after reading.
        String unreadBefore = ((TextView) screen.findViewById(R.id.messages_number)).getText().toString();
        screen.findViewById(R.id.menu_message).performClick();
        TestSupport.waitForLoader(screen);
        ListView list = PlayerSession.fragment(screen, MessagesFragment.class).getView().findViewById(R.id.lv);
        int count = list.getAdapter().getCount();
        assertTrue(count > 1);

        int unread = 0;
        // This finds the index of the first unread message.
        while (((InboxMessageData) list.getAdapter().getItem(unread)).isRead()) {
            unread++;
        }
        row(list, unread).performClick();
        TestSupport.waitForLoader(screen);
        assertTrue(((InboxMessageData) list.getAdapter().getItem(unread)).isRead());
        assertEquals(String.valueOf(Integer.parseInt(unreadBefore) - 1),
                ((TextView) screen.findViewById(R.id.messages_number)).getText().toString());

        // After reading, the delete button on the same row must be visible.
        View delete = row(list, unread).findViewById(R.id.message_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Lets the confirmation dialog appear before its yes button is looked up.
        TestSupport.pass(200);
        PlayerSession.fragment(screen, SCConfirmationDialogFragment.class).getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.waitForLoader(screen);
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    /** Deleting the one message opened on the phone leaves the list as it was, not in edit mode. */
    @Test
    public void singleDeleteStaysOutOfEditMode() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        screen.findViewById(R.id.menu_message).performClick();
        TestSupport.waitForLoader(screen);
        View root = PlayerSession.fragment(screen, MessagesFragment.class).getView();
        ListView list = root.findViewById(R.id.lv);
        int count = list.getAdapter().getCount();
        row(list, 0).performClick();
        TestSupport.waitForLoader(screen);
        row(list, 0).findViewById(R.id.message_delete).performClick();
        TestSupport.pass(200);
        PlayerSession.fragment(screen, SCConfirmationDialogFragment.class).getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.waitForLoader(screen);
        assertEquals(count - 1, list.getAdapter().getCount());
        // The edit-mode delete bar must stay hidden after a single delete.
        assertEquals(View.GONE, root.findViewById(R.id.messages_delete_menu).getVisibility());
    }

    /** The tablet layout: titles beside the content; the read message stays read in the list the server sends back. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletListsReadsAndDeletes() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        TextView unreadCount = screen.findViewById(R.id.messages_number);
        int unreadBefore = Integer.parseInt(unreadCount.getText().toString());
        screen.findViewById(R.id.menu_message).performClick();
        TestSupport.waitForLoader(screen);
        PlayerSession.fragment(screen, MessagesTabletFragment.class);
        ListView list = PlayerSession.fragment(screen, MessageTitlesFragment.class).getListView();
        int count = list.getAdapter().getCount();
        assertTrue(count > 1);
        View content = PlayerSession.fragment(screen, MessageContentFragment.class).getView();
        // Before any message is chosen, the content pane shows the block with the totals.
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl_messages_total).getVisibility());

        int unread = 0;
        while (((InboxMessageData) list.getAdapter().getItem(unread)).isRead()) {
            unread++;
        }
        // The id is kept because the list is reloaded after the delete, and positions may shift.
        String readId = ((InboxMessageData) list.getAdapter().getItem(unread)).getId();
        // performItemClick fires the list's item click listener, which is what the tablet titles
        // pane reacts to.
        list.performItemClick(row(list, unread), unread, unread);
        TestSupport.waitForLoader(screen);
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_message).getVisibility());
        // reading it lowers the menu's unread count
        assertEquals(String.valueOf(unreadBefore - 1), unreadCount.getText().toString());
        TestSupport.assertOnScreen(content.findViewById(R.id.message_date));
        TestSupport.assertOnScreen(content.findViewById(R.id.message_time));

        // a message read before is deleted from the content pane
        int other = 0;
        // This looks for a message that is already read and is not the one just opened.
        while (other == unread || !((InboxMessageData) list.getAdapter().getItem(other)).isRead()) {
            other++;
        }
        list.performItemClick(row(list, other), other, other);
        TestSupport.waitForLoader(screen);
        content.findViewById(R.id.message_delete).performClick();
        TestSupport.pass(200);
        PlayerSession.fragment(screen, SCConfirmationDialogFragment.class).getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.waitForLoader(screen);
        // The delete reloads the list from the server, so the test waits again after the pause.
        TestSupport.pass(600);
        TestSupport.waitForLoader(screen);

        // The list is fetched again so the checks run against the reloaded titles.
        list = PlayerSession.fragment(screen, MessageTitlesFragment.class).getListView();
        assertEquals(count - 1, list.getAdapter().getCount());
        int stillUnread = -1;
        boolean found = false;
        // The message read earlier must still be read after the reload, and the loop keeps the
        // index of the last unread message it meets.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            InboxMessageData message = (InboxMessageData) list.getAdapter().getItem(i);
            if (message.getId().equals(readId)) {
                assertTrue(message.isRead());
                found = true;
            } else if (!message.isRead()) {
                stillUnread = i;
            }
        }
        assertTrue(found);

        // the unread one left is deleted in edit mode: the menu's count drops to none
        assertEquals(String.valueOf(unreadBefore - 1), unreadCount.getText().toString());
        // The trash bin button puts the titles list into edit mode, where a row click selects the
        // row rather than opening it.
        screen.findViewById(ActionBarButtonContainer.THRASH_BIN_ACTION_BAR_BUTTON_ID).performClick();
        TestSupport.pass(200);
        row(list, stillUnread).performClick();
        PlayerSession.fragment(screen, MessageTitlesFragment.class).getView().findViewById(R.id.delete_messages).performClick();
        TestSupport.pass(200);
        PlayerSession.fragment(screen, SCConfirmationDialogFragment.class).getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.waitForLoader(screen);
        assertEquals(count - 2, list.getAdapter().getCount());
        // The badge is hidden once the last unread message is gone.
        assertEquals(View.INVISIBLE, unreadCount.getVisibility());
    }
}
