/*
 * Runs a two-pane inbox screen: a titles pane and a content pane are placed side by side, and the
 * fragment fetches, marks read and deletes messages through the shared messages web requests. Each
 * successful fetch or delete refreshes the shared _messages list, pushes it to both panes and
 * updates the unread count on the menu. The read and delete requests last sent are kept in fields
 * so that onRequestRetry can resend them. Edit mode is switched by action bar buttons and
 * setEditMode. The action bar shows a close button while editing and a trash bin button otherwise.
 */
package pt.inm.jscml.screens.fragments.messages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.http.MessagesWebRequests;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.InboxMessageData;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.messages.DeleteMessageRequest;
import pt.inm.jscml.http.entities.request.messages.GetMessagesRequest;
import pt.inm.jscml.http.entities.request.messages.ReadMessageRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.messages.GetMessagesResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.webrequests.RequestManager;

public class MessagesTabletFragment extends MainScreenFragment implements
        ConfirmDialogClickListener {

    private static final String FROM_MENU_ARG = "fromMenuArg";
    private static final String TAG = "MessagesTabletFragment";
    /**
     * Child panes created in doFindViews; request callbacks use them, so they must exist before
     * any request is sent.
     */
    private MessageTitlesFragment _titlesFragment;
    private MessageContentFragment _contentFragment;

    private boolean _fromMenu;
    private MessagesWebRequests _requests;
    /**
     * Local copy of the inbox, null until the first fetch succeeds; deletes and unread counts work
     * on this list.
     */
    private List<InboxMessageData> _messages;
    /**
     * Chooses which single action bar button doGetActionBarButtons returns; changed only by
     * setEditMode and the delete success path.
     */
    private boolean _editMode;
    /**
     * Kept so a retry can resend exactly the last read or delete request instead of rebuilding it.
     */
    private ReadMessageRequest _lastReadRequest;
    private DeleteMessageRequest _lastDeleteRequest;

    public static MessagesTabletFragment newInstance(boolean pFromMenu) {
        Bundle args = new Bundle();
        args.putBoolean(FROM_MENU_ARG, pFromMenu);
        MessagesTabletFragment fragment = new MessagesTabletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts entries whose isRead flag is false; for three messages with two unread it returns 2.
     * The list must not be null, since the for-each loop would throw.
     */
    private static int countUnread(List<InboxMessageData> pMessages) {
        int count = 0;
        for (InboxMessageData data : pMessages) {
            if (!data.isRead()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void doObtainArguments(Bundle pArguments) {
        _fromMenu = pArguments.getBoolean(FROM_MENU_ARG);
    }

    @Override
    public int getTitleRscId() {
        return R.string.messages;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater pInflater, ViewGroup pParent,
                                  Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.fragment_messages, pParent, false);
    }

    /**
     * The panes are created and committed before the fetch starts, because the success callback
     * writes straight into both of them.
     */
    @Override
    protected void doFindViews(ViewGroup pRootView) {
        _titlesFragment = new MessageTitlesFragment();
        _contentFragment = new MessageContentFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.message_titles_container, _titlesFragment);
        ft.replace(R.id.message_content_container, _contentFragment);
        ft.commit();

        _requests = WebRequestsContainer.getInstance().getMessagesRequests();
        doGetMessagesRequest();
    }

    /**
     * Asks for page 0 with page size 0. On success it stores the returned list and shows it in the
     * titles pane. The content pane shows the empty state when the server reports zero messages,
     * and the server's unread count otherwise.
     */
    private void doGetMessagesRequest() {
        GetMessagesRequest req = new GetMessagesRequest();
        req.setPageNumber(0);
        req.setPageSize(0);

        addRequest(_requests.getMessages(_screen, new SCWebRequest(TAG,
                        Constants.RequestsEnum.GET_MESSAGES_REQUEST_ID.ordinal()), req,
                        new RequestManager.RequestListener<GetMessagesResponseData>() {

                            @Override
                            public void onRequestSuccess(GetMessagesResponseData pResult) {
                                _messages = pResult.getMessages();
                                _titlesFragment.setMessages(_messages);
                                if (pResult.getNumberOfMessages() == 0) {
                                    _contentFragment.setNoMessages();
                                } else {
                                    _contentFragment.setNewMessages(pResult.getNumberOfUnreadMessages());
                                }
                            }
                        }), Constants.RequestsEnum.GET_MESSAGES_REQUEST_ID.ordinal());
    }

    /**
     * Matches the failed request's id against the request ordinals and resends the matching
     * request. The read and delete retries reuse the stored _lastReadRequest and
     * _lastDeleteRequest. Ids that match none of them only reach the superclass handler.
     */
    @Override
    public void onRequestRetry(int pRequestId) {
        if (pRequestId == Constants.RequestsEnum.GET_MESSAGES_REQUEST_ID
                .ordinal()) {
            doGetMessagesRequest();
        } else if (pRequestId == Constants.RequestsEnum.DELETE_MESSAGE_REQUEST_ID
                .ordinal()) {
            doDeleteMessageRequest(_lastDeleteRequest);
        } else if (pRequestId == Constants.RequestsEnum.READ_MESSAGE_REQUEST_ID
                .ordinal()) {
            doReadMessageRequest();
        }
        super.onRequestRetry(pRequestId);
    }

    private void doReadMessageRequest() {
        addRequest(_requests.readMessage(_screen, new SCWebRequest(TAG,
                Constants.RequestsEnum.READ_MESSAGE_REQUEST_ID.ordinal()), _lastReadRequest,
                new RequestManager.RequestListener<Void>() {
                    @Override
                    public void onRequestSuccess(Void pResult) {
                        // The badge is recounted from the local list's isRead flags, and this
                        // callback does not change those flags.
                        _screen.updateMessagesOnMenu(countUnread(_messages));
                    }
                }), Constants.RequestsEnum.READ_MESSAGE_REQUEST_ID.ordinal());
    }

    protected void doAddListeners() {
    }

    /**
     * Always shows the message, but sends a read request only for unread ones; the request is
     * stored first so a retry can reuse it.
     */
    public void setDetail(InboxMessageData pMessage) {
        _contentFragment.setMessage(pMessage);
        if (!pMessage.isRead()) {
            ReadMessageRequest req = new ReadMessageRequest();
            req.setMessageIds(Arrays.asList(pMessage.getId()));
            _lastReadRequest = req;
            doReadMessageRequest();
        }
    }

    /**
     * Wraps the single id in a one-element list and records the request for retry before sending
     * it.
     */
    private void delete(InboxMessageData pData) {
        DeleteMessageRequest req = new DeleteMessageRequest();
        req.setMessageIds(Arrays.asList(pData.getId()));
        _lastDeleteRequest = req;

        doDeleteMessageRequest(req);
    }

    private void doDeleteMessageRequest(DeleteMessageRequest pRequest) {
        // Made final so the success callback can read the ids sent with this request.
        final List<String> messageIds = pRequest.getMessageIds();
        addRequest(_requests.deleteMessage(_screen, new SCWebRequest(TAG,
                        Constants.RequestsEnum.DELETE_MESSAGE_REQUEST_ID.ordinal()), pRequest,
                new RequestManager.RequestListener<Void>() {

                    @Override
                    public void onRequestSuccess(Void pResult) {
                        // For each deleted id, scans the local list and removes entries whose id
                        // is equal.
                        setShowHelp(true);
                        List<String> mIdsToRemove = new ArrayList<String>(messageIds.size());
                        mIdsToRemove.addAll(messageIds);
                        for (String id : mIdsToRemove) {
                            for (int i = 0; i < _messages.size(); i++) {
                                InboxMessageData messageData = _messages.get(i);
                                if (messageData.getId().equals(id)) {
                                    _messages.remove(i);
                                }
                            }
                        }
                        // Refreshes the titles, then shows the empty state or the recounted unread
                        // number, and updates the menu badge.
                        _titlesFragment.setMessages(_messages);
                        if (_messages.isEmpty()) {
                            _contentFragment.setNoMessages();
                        } else {
                            _contentFragment
                                    .setNewMessages(countUnread(_messages));
                        }
                        _titlesFragment.notifyUpdateMessages();
                        _screen.updateMessagesOnMenu(countUnread(_messages));
                        // A successful delete always leaves edit mode, and the action bar is
                        // refreshed afterwards so the trash bin button comes back.
                        if (_editMode) {
                            _editMode = false;
                            _titlesFragment.swapEditMode();
                        }
                        _screen.updateActionBarButtons(MessagesTabletFragment.this);
                    }
                }), Constants.RequestsEnum.DELETE_MESSAGE_REQUEST_ID.ordinal(), true);
    }

    /**
     * Level 0 when opened from the menu, 1 otherwise, as passed to newInstance.
     */
    @Override
    public int getStackLevel() {
        return _fromMenu ? 0 : 1;
    }

    @Override
    protected void doOnActionBarButtonClicked(int pItemIndex) {
        // Buttons 3 and 4 toggle edit mode and do nothing while there are no messages. Only on
        // entering edit mode are the buttons cleared and the unread count shown again. _editMode
        // is not changed here; setEditMode changes it.
        if (pItemIndex == 3 || pItemIndex == 4) {
            if (_messages == null || _messages.isEmpty()) {
                return;
            }
            setShowHelp(true);
            if (!_editMode) {
                setShowHelp(false);
                clearActionBarButtons();
                _screen.updateActionBarButtons(MessagesTabletFragment.this);
                int count = countUnread(_messages);
                _contentFragment.setNewMessages(count);
            }
            _titlesFragment.swapEditMode();
            _contentFragment.swapDisabled();
            _screen.updateActionBarButtons(MessagesTabletFragment.this);
        } else if (pItemIndex == 1) {
            // Button 1 loads the messages help content and shows its title and body in a dialog
            // once it arrives.
            GetBackOfficeContentRequest backOfficeContentRequest = new GetBackOfficeContentRequest();
            backOfficeContentRequest.setContentId(BackOfficeContentId.HELP_MENSAGENS);
            addRequest
                    (WebRequestsContainer.getInstance().getContentsRequests()
                                    .getBackOfficeContent(_screen, new SCWebRequest(TAG,
                                            Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                                            backOfficeContentRequest,
                                            new RequestManager.RequestListener<BackOfficeContentDetailData>() {
                                                @Override
                                                public void onRequestSuccess(BackOfficeContentDetailData pResult) {
                                                    BackOfficeContentDialogFragment dialogFragment =
                                                            BackOfficeContentDialogFragment.newInstance(pResult.getTitle(),
                                                                    pResult.getContent());
                                                    dialogFragment.show(getFragmentManager(), doGetTag());

                                                }
                                            }),
                            Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
        }
    }

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        return Arrays.asList(_editMode ? ActionBarButtonContainer.CLOSE_ACTION_BAR_BUTTON
                : ActionBarButtonContainer.THRASH_BIN_ACTION_BAR_BUTTON);
    }

    /**
     * Refreshing the action bar makes doGetActionBarButtons pick the button for the new mode.
     */
    public void setEditMode(boolean pEditMode) {
        _editMode = pEditMode;
        _screen.updateActionBarButtons(MessagesTabletFragment.this);
    }

    /**
     * Removes the object from the local list at once, sends the delete request, then about 500 ms
     * later refetches the whole list.
     */
    public void deleteMessageFromContent(InboxMessageData pMsgData) {
        _messages.remove(pMsgData);
        delete(pMsgData);

        // Reload the message list shortly after the deletion.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                doGetMessagesRequest();
                return true;
            }
        }).sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * Collects the ids in list order; for messages "a" and "b" the request carries ["a", "b"]. The
     * request is stored for retry before sending.
     */
    public void deleteMessages(List<InboxMessageData> pMessages) {
        DeleteMessageRequest request = new DeleteMessageRequest();
        List<String> toDelete = new ArrayList<>(pMessages.size());
        for (InboxMessageData data : pMessages) {
            toDelete.add(data.getId());
        }
        request.setMessageIds(toDelete);
        _lastDeleteRequest = request;
        doDeleteMessageRequest(request);
    }

    public void showDeleteMessageDialog() {
        String title = getString(R.string.label_attention);
        String text = getString(R.string.delete_message_dialog_message);
        SCConfirmationDialogFragment confirmationDialog = SCConfirmationDialogFragment
                .newInstance(title, text,
                        Constants.DialogsEnum.DELETE_MESSAGE_DIALOG_ID.ordinal());
        // Setting this fragment as the target routes the dialog buttons back to
        // onPositiveDialogClick and onNegativeDialogClick. The dialog id passed to newInstance is
        // what onPositiveDialogClick matches.
        confirmationDialog.setTargetFragment(this,
                Constants.RequestsEnum.DELETE_MESSAGE_REQUEST_ID.ordinal());
        confirmationDialog.show(getFragmentManager(),
                "deleteMessageConfirm");
    }

    @Override
    public void onPositiveDialogClick(int pDialogId,
                                      Bundle pData) {
        // Confirming the delete dialog removes the message currently open in the content pane. Any
        // other dialog id starts the login flow.
        if (pDialogId == Constants.DialogsEnum.DELETE_MESSAGE_DIALOG_ID.ordinal()) {
            deleteMessageFromContent(_contentFragment.getCurrentMessage());
        } else {
            _screen.executeLogin(true);
        }
    }

    /**
     * Cancelling any dialog does nothing.
     */
    @Override
    public void onNegativeDialogClick(int pDialogId,
                                      Bundle pData) {
    }
}
