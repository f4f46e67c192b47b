/*
 * Shows the user's inbox messages as an expandable list and lets them mark messages as read and
 * delete them. Finding the views starts a fetch of all messages, and the result builds two
 * adapters over one shared list: an expandable adapter for reading and a check-mark adapter for
 * edit mode. The action bar toggles edit mode by swapping which adapter the list shows. Expanding
 * an unread row sends a read request and then refetches messages to recount unread ones for the
 * menu. Deletes pass through a confirm dialog that stores the request in a field, so retries by
 * request id can resend it.
 */
package pt.inm.jscml.screens.fragments.messages;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter.ExpandCollapseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.constants.Constants.DialogsEnum;
import pt.inm.jscml.constants.Constants.RequestsEnum;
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
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.jscml.utils.DLog;

public class MessagesFragment extends MainScreenFragment implements ConfirmDialogClickListener{

	private static final String FROM_MENU_ARG = "fromMenuArg";
	private static final String TAG = MessagesFragment.class.getSimpleName();

	/**
	 * Quoted letters are literal, so a row shows day/month/year, two spaces, a pipe, two spaces,
	 * then hours, minutes and seconds each followed by the letter h, m or s.
	 */
	public static final String ROW_DATE_FORMAT = "dd/MM/yyyy  |  HH'h'mm'm'ss's'";
	private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(ROW_DATE_FORMAT);

	/**
	 * Set from the arguments written by newInstance; it picks the stack level 0 or 1.
	 */
	private boolean _fromMenu;
	/**
	 * True while the list shows the edit adapter and the bottom delete menu; it also chooses the
	 * single action bar button.
	 */
	private boolean _editMode;

	private MessagesWebRequests _requests;
	private ListView _lv;
	private TextView _tvNoMessages;

	private TextView _tvSelectAll;
	private TextView _tvDelete;
	private View _llDeleteBottomMenu;

	/**
	 * Both adapters are built from this list, and delete success removes from it before notifying
	 * both adapters.
	 */
	private List<InboxMessageData> _messages;
	private MessagesAdapter _viewAdapter;
	private MessagesEditAdapter _editAdapter;

	/**
	 * Kept so onRequestRetry can resend the same read request.
	 */
	private ReadMessageRequest _lastReadRequest;
	/**
	 * Built in onPositiveDialogClick before each delete, so a retry resends exactly the last
	 * delete.
	 */
	private DeleteMessageRequest _lastDeleteRequest;
	/**
	 * Set when a row is expanded on phones; the single-delete dialog and delete success outside
	 * edit mode both use it.
	 */
	private InboxMessageData _uniqueMessageToDelete;

	public static MessagesFragment newInstance(boolean fromMenu){
		Bundle b = new Bundle();
		b.putBoolean(FROM_MENU_ARG, fromMenu);
		MessagesFragment frag = new MessagesFragment();
		frag.setArguments(b);
		return frag;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_messages, container, false);
		return rootView;
	}

	@Override
	protected void doFindViews(ViewGroup rootView) {
		_lv = (ListView) rootView.findViewById(R.id.lv);
		_llDeleteBottomMenu = rootView.findViewById(R.id.messages_delete_menu);
		_tvSelectAll = (CustomTextView)rootView.findViewById(R.id.select_all_messages);
		_tvDelete = (CustomTextView)rootView.findViewById(R.id.delete_messages);
		_tvNoMessages = (CustomTextView) rootView.findViewById(R.id.no_messages_background);
		_requests = WebRequestsContainer.getInstance().getMessagesRequests();

		doGetMessagesRequest();
	}

	private void doGetMessagesRequest() {
		// Requests page 0 with size 0, and registers under the get-messages id so a retry can
		// rerun this method.
		GetMessagesRequest gmReq = new GetMessagesRequest();
		gmReq.setPageNumber(0);
		gmReq.setPageSize(0);
		addRequest(_requests.getMessages(_screen, new SCWebRequest(TAG, RequestsEnum.GET_MESSAGES_REQUEST_ID.ordinal()), 
				gmReq, new RequestListener<GetMessagesResponseData>() {
			@Override
			public void onRequestSuccess(GetMessagesResponseData data) {
				_messages = data.getMessages();

				// Emptiness follows the server's message count, and in that case no adapters are
				// created.
				if(data.getNumberOfMessages() == 0){
					_tvNoMessages.setVisibility(View.VISIBLE);
				} else {
					_viewAdapter = new MessagesAdapter(_screen, _messages);
					_editAdapter = new MessagesEditAdapter(_screen, _messages);
					
					// Wraps the view adapter to fade rows in; it needs the list view set before
					// the wrapper is set on the list.
					AlphaInAnimationAdapter animatedAdapter = new AlphaInAnimationAdapter(_viewAdapter);
					animatedAdapter.setAbsListView(_lv);
					
					_lv.setAdapter(animatedAdapter);
					// On phones the long press is consumed by returning true, so the list does
					// nothing more with it.
					if(!_screen.isTablet()){
						_lv.setOnItemLongClickListener(new OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent,View view, 
									int position, long id) {
								return true;
							}
						});
					}

					_viewAdapter.setExpandCollapseListener(new ExpandCollapseListener() {

						@Override
						public void onItemExpanded(int position) {
							InboxMessageData mdata = _messages.get(position);

							// Only unread messages are marked locally, restyled through the cached
							// title view and sent as a one-id read request.
							if(!mdata.isRead()){
								mdata.setRead(true);

								_viewAdapter.setRead(position);

								ReadMessageRequest req = new ReadMessageRequest();
								List<String> msgs = new ArrayList<String>();
								msgs.add(mdata.getId());
								req.setMessageIds(msgs);

								_lastReadRequest = req;

								doReadMessageRequest(req);

							}

							// On phones the expanded message becomes the target for single delete,
							// and its delete control is shown.
							if(!_screen.isTablet()){
								_uniqueMessageToDelete = mdata;

								ViewHolder holder = (ViewHolder) _viewAdapter.getTitleView(position).getTag();
								holder.message.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onItemCollapsed(int position) {
							// The delete control is hidden only when a title view is returned for
							// that position.
							if(!_screen.isTablet() && 
									(_viewAdapter.getTitleView(position) != null)){
								ViewHolder holder = (ViewHolder) _viewAdapter.getTitleView(position).getTag();
								holder.message.setVisibility(View.INVISIBLE);
							}
						}
					});
				}
			}
		}),Constants.RequestsEnum.GET_MESSAGES_REQUEST_ID.ordinal());
	}

	/**
	 * Registered under the read id for retry; on success the unread count is refreshed from the
	 * server.
	 */
	private void doReadMessageRequest(ReadMessageRequest req) {
		addRequest(_requests.readMessage(_screen, new SCWebRequest(TAG, 
				RequestsEnum.READ_MESSAGE_REQUEST_ID.ordinal()),
				req, new RequestListener<Void>() {

			@Override
			public void onRequestSuccess(Void data) {
				updateMessageCount();
			}
		}),Constants.RequestsEnum.READ_MESSAGE_REQUEST_ID.ordinal());
	}

	/**
	 * Fetches messages with a fresh request and counts the unread ones for the menu, for example
	 * three messages with one read gives 2. Null data or a null list gives 0, and _messages is not
	 * touched.
	 */
	private void updateMessageCount(){
		GetMessagesRequest gmReq = new GetMessagesRequest();
		addRequest(WebRequestsContainer.getInstance().getMessagesRequests()
				.getMessages(_screen, new SCWebRequest(TAG, RequestsEnum.GET_MESSAGES_REQUEST_ID.ordinal()), 
						gmReq, new RequestListener<GetMessagesResponseData>() {
					@Override
					public void onRequestSuccess(GetMessagesResponseData data) {
						int msgs = 0;
						if(data!=null && data.getMessages()!=null){
							for(InboxMessageData cur:data.getMessages()){
								if(!cur.isRead()) msgs++;
							}
						}

						_screen.updateMessagesOnMenu(msgs);
					}
				}),Constants.RequestsEnum.GET_MESSAGES_REQUEST_ID.ordinal());
	}

	/**
	 * Delete is gated on _tvDelete being selected, which the edit adapter sets only while at least
	 * one row is checked.
	 */
	@Override
	protected void doAddListeners() {
		_tvSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_editAdapter.selectAll();
			}
		});

		_tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!_tvDelete.isSelected()) return;

				showConfirmDialog(getString(R.string.label_attention),
						getString(R.string.delete_message_dialog_message),
						DialogsEnum.DELETE_MESSAGE_DIALOG_ID.ordinal());
			}
		});
	}

	/**
	 * Dispatches on the request id so each failed request is rebuilt from the state it used, then
	 * defers to the superclass.
	 */
	@Override
	public void onRequestRetry(int id) {
		if(id == RequestsEnum.GET_MESSAGES_REQUEST_ID.ordinal()){
			doGetMessagesRequest();
		} else if(id == RequestsEnum.DELETE_MESSAGE_REQUEST_ID.ordinal()){
			doDeleteMessageRequest();
		} else if(id == RequestsEnum.READ_MESSAGE_REQUEST_ID.ordinal()){
			doReadMessageRequest(_lastReadRequest);
		}

		super.onRequestRetry(id);
	}

	/**
	 * Sends _lastDeleteRequest, so it must be assigned before this call. On success, edit mode
	 * removes every checked message and otherwise the single stored message is removed. The
	 * fragment then leaves edit mode, refreshes the action bar, shows the empty label if nothing
	 * is left and clears all checks.
	 */
	private void doDeleteMessageRequest() {
		addRequest(_requests.deleteMessage(_screen, 
				new SCWebRequest(TAG, RequestsEnum.DELETE_MESSAGE_REQUEST_ID.ordinal()), 
				_lastDeleteRequest, new RequestListener<Void>() {
					@Override
					public void onRequestSuccess(Void data) {
						setShowHelp(true);
						if(_editMode){
							// Read before deselectAll below, since the selection is derived from
							// the checks that call clears.
							List<InboxMessageData> messages = _editAdapter.getSelected();
							_messages.removeAll(messages);
						} else {
							// The index is taken before removal, because removeTextView needs the
							// message's old position.
							int i = _messages.indexOf(_uniqueMessageToDelete);
							_viewAdapter.removeTextView(i);
							_messages.remove(_uniqueMessageToDelete);
						}

						// The flag is reset before updateActionBarButtons, so the trash bin button
						// replaces the close button.
						if(_editMode){
							_editMode = false;
							_lv.setAdapter(_viewAdapter);
							_llDeleteBottomMenu.setVisibility(View.GONE);
						}
						_screen.updateActionBarButtons(MessagesFragment.this);

						if(_messages.isEmpty()){
							_tvNoMessages.setVisibility(View.VISIBLE);
						}

						// Checks are keyed by position, and removal shifts positions, so stale
						// checks would mark the wrong rows.
						_editAdapter.deselectAll();

						_viewAdapter.notifyDataSetChanged();
						_editAdapter.notifyDataSetChanged();
					}
				}), RequestsEnum.DELETE_MESSAGE_REQUEST_ID.ordinal(), true);
	}

	@Override
	public void onPositiveDialogClick(int which, Bundle dialogLevels) {
		if(which == DialogsEnum.DELETE_MESSAGE_DIALOG_ID.ordinal()){
			List<InboxMessageData> messages = _editAdapter.getSelected();

			DeleteMessageRequest dmReq = new DeleteMessageRequest();
			List<String> msntIds = new ArrayList<String>();
			dmReq.setMessageIds(msntIds);

			for(InboxMessageData curMessage:messages){
				msntIds.add(curMessage.getId());
			}

			if(msntIds.size() > 0){
				_lastDeleteRequest = dmReq;
				doDeleteMessageRequest();
			}
		} else if(which == DialogsEnum.DELETE_UNIQUE_DIALOG_ID.ordinal()) {
			DeleteMessageRequest dmReq = new DeleteMessageRequest();
			List<String> msntIds = new ArrayList<String>();
			dmReq.setMessageIds(msntIds);
			msntIds.add(_uniqueMessageToDelete.getId());

			_lastDeleteRequest = dmReq;
			doDeleteMessageRequest();		
		} else {
			_screen.executeLogin(true);
		}
	}

	@Override
	public void onNegativeDialogClick(int which, Bundle dialogLevels) {
		//Nothing to do
	}

	@Override
	public int getTitleRscId() {
		return R.string.messages;
	}

	@Override
	public int getStackLevel() {
		// Opened from the menu gives level 0, otherwise level 1.
		return _fromMenu?0:1;
	}

	@Override
	protected void doOnActionBarButtonClicked(int id) {
		if(id == 3 || id == 4){
			if(_messages != null && !_messages.isEmpty()){
				_editMode = !_editMode;
				if(_editMode){
					setShowHelp(false);
					clearActionBarButtons();
					_screen.updateActionBarButtons(MessagesFragment.this);
					_lv.setAdapter(_editAdapter);
				} else {
					_editAdapter.deselectAll();
					setShowHelp(true);
					_screen.updateActionBarButtons(MessagesFragment.this);
					_lv.setAdapter(_viewAdapter);	
				}

				_llDeleteBottomMenu.setVisibility(_editMode?View.VISIBLE
						:View.GONE);
				// A selected select-all label means not every row is checked; the edit adapter
				// deselects it once all rows are.
				_tvSelectAll.setSelected(true);
			}
		} else if(id == 1){
			GetBackOfficeContentRequest req = new GetBackOfficeContentRequest();
			req.setContentId(BackOfficeContentId.HELP_MENSAGENS);

			addRequest(WebRequestsContainer.getInstance().getContentsRequests()
					.getBackOfficeContent(_screen, new SCWebRequest(TAG, RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
							req, new RequestListener<BackOfficeContentDetailData>() {
						@Override
						public void onRequestSuccess(
								BackOfficeContentDetailData data) {
							BackOfficeContentDialogFragment frag = BackOfficeContentDialogFragment
									.newInstance(data.getTitle(), data.getContent());
							frag.show(getFragmentManager(), doGetTag());
						}
					}),Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
		}
	}

	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return Arrays.asList(_editMode?ActionBarButtonContainer.CLOSE_ACTION_BAR_BUTTON
				:ActionBarButtonContainer.THRASH_BIN_ACTION_BAR_BUTTON);
	}

	@Override
	protected void doObtainArguments(Bundle arguments) {
		_fromMenu = arguments.getBoolean(FROM_MENU_ARG);
	}

	/**
	 * Rows with a check mark, whose state is kept in _checks by position with checkCount as the
	 * running total. Each change updates the selected state of the delete and select-all labels.
	 */
	public class MessagesEditAdapter extends ArrayAdapter<InboxMessageData> {
		private List<InboxMessageData> _messages;
		/**
		 * A position missing from this array reads as false, so clearing it unchecks everything.
		 */
		private SparseBooleanArray _checks;

		private LayoutInflater _inflater;

		public MessagesEditAdapter(Context context, List<InboxMessageData> messages) {
			super(context, 0, messages);

			_inflater = LayoutInflater.from(context);
			_checks = new SparseBooleanArray(messages.size());
			_messages = messages;
		}

		/**
		 * Changed by row clicks, selectAll and deselectAll, and compared with the list size to
		 * detect all checked.
		 */
		private int checkCount;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final ViewHolder h;

			if(convertView == null){
				v = _inflater.inflate(R.layout.row_expandable_message_title, null);

				h = new ViewHolder();
				h.title = (CustomTextView) v.findViewById(R.id.message_title);
				h.date = (CustomTextView) v.findViewById(R.id.message_date);
				h.checkDelete = (ImageView) v.findViewById(R.id.check_delete);

				v.setTag(h);
			} else {
				h = (ViewHolder) v.getTag();
			}

			final InboxMessageData data = getItem(position);

			h.title.setText(data.getTitle());
			boolean isRead = data.isRead();
			h.title.setSelected(isRead);
			h.title.setStyle(isRead?1:2);

			Date date = data.getDate();
			final String dateText = DATE_FORMATTER.format(date);

			h.date.setText(dateText);

			h.checkDelete.setVisibility(View.VISIBLE);
			h.checkDelete.setSelected(_checks.get(position));

			// Toggles from the mark's current state. For example, with three messages and two
			// checked, a click on the third makes checkCount 3, equal to the size, so select-all
			// is deselected.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean toSet = !h.checkDelete.isSelected();

					checkCount += toSet?1:-1;
					_tvDelete.setSelected(checkCount>0);

					h.checkDelete.setSelected(toSet);
					_checks.put(position, toSet);
					if(checkCount == _messages.size()){
						_tvSelectAll.setSelected(false);
					} else {
						_tvSelectAll.setSelected(true);
					}
				}
			});

			return v;
		}

		/**
		 * Checks every position, sets the count to the list size and enables delete.
		 */
		public void selectAll() {
			for(int i = 0; i < getCount(); i++){
				_checks.put(i, true);
			}

			_tvSelectAll.setSelected(false);
			checkCount = _messages.size();

			notifyDataSetChanged();

			_tvDelete.setSelected(true);
		}

		public void deselectAll() {
			_checks.clear();
			checkCount = 0;
			notifyDataSetChanged();

			_tvDelete.setSelected(false);
		}

		/**
		 * Walks the list in order and returns the checked messages, giving an empty list when none
		 * are checked.
		 */
		public List<InboxMessageData> getSelected() {
			List<InboxMessageData> selected = new ArrayList<InboxMessageData>();

			for(int i=0; i<_messages.size(); i++){
				if(_checks.get(i)) selected.add(_messages.get(i));
			}

			return selected;
		}

	}

	/**
	 * Expandable rows with a title and an HTML body, with at most one row open through setLimit.
	 * Title views are cached by position so setRead can restyle a row without rebinding it.
	 */
	private class MessagesAdapter extends ExpandableListItemAdapter<InboxMessageData> {
		public static final int MAX_OPEN = 1;

		private SparseArray<CustomTextView> _textViews;

		private LayoutInflater _inflater;

		public MessagesAdapter(Context context, List<InboxMessageData> items) {
			super(context, R.layout.row_expandable_message, R.id.message_expandablelistitem_title,
					R.id.message_expandablelistitem_content, items);

			_inflater = LayoutInflater.from(context);
			setLimit(MAX_OPEN);

			// Uses the fragment's _messages for capacity, so that field must be assigned before
			// construction, as the fetch success handler does.
			_textViews = new SparseArray<CustomTextView>(_messages.size());
		}

		@Override
		public View getTitleView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final ViewHolder h;

			if(convertView == null){
				v = _inflater.inflate(R.layout.row_expandable_message_title, null);

				h = new ViewHolder();
				h.title = (CustomTextView) v.findViewById(R.id.message_title);
				h.date = (CustomTextView) v.findViewById(R.id.message_date);

				if(!_screen.isTablet()){
					h.message = v.findViewById(R.id.message_delete);
					h.message.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							//Collapse all views
							for(int i = 0; i < getCount(); i++){
								_viewAdapter.collapse(i);
							}

							showConfirmDialog(getString(R.string.label_attention),
									getString(R.string.delete_message_dialog_message),
									DialogsEnum.DELETE_UNIQUE_DIALOG_ID.ordinal());
						}
					});
				}

				v.setTag(h);
			} else {
				h = (ViewHolder) v.getTag();
			}

			// Recycled views carry the last visibility, so the control is set from the expansion
			// state on every bind.
			if(!_screen.isTablet()){
				if(isExpanded(position)){
					h.message.setVisibility(View.VISIBLE);
				} else {
					h.message.setVisibility(View.GONE);
				}
			}

			final InboxMessageData data = getItem(position);

			h.title.setText(data.getTitle());
			// The cache holds whichever title view was last bound to this position.
			_textViews.put(position, h.title);

			boolean isRead = data.isRead();
			DLog.w(TAG, "Position : " + position + ", ISREAD:" + isRead);

			h.title.setSelected(isRead);
			h.title.setStyle(isRead?1:2);

			Date date = data.getDate();
			String dateText = DATE_FORMATTER.format(date);

			h.date.setText(dateText);

			return v;
		}

		@Override
		public View getContentView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final ViewHolder h;

			if(convertView == null){
				v = _inflater.inflate(R.layout.row_expandable_message_content, null);

				h = new ViewHolder();

				h.body = (WebView)v.findViewById(R.id.message_body);

				v.setBackgroundColor(Color.WHITE);

				v.setTag(h);
			} else {
				h = (ViewHolder) v.getTag();
			}

			InboxMessageData data = getItem(position);

			h.body.loadDataWithBaseURL(null, data.getBody(), "text/html", "UTF-8", null);

			return v;
		}

		/**
		 * Relies on getTitleView having cached a view for this position; it applies read style 1
		 * and grey text.
		 */
		public void setRead(int position) {
			_textViews.get(position).setStyle(1);
			_textViews.get(position).setTextColor(getResources().getColor(R.color.message_date_grey));
		}

		/**
		 * Only this entry is dropped; the other cached entries keep their old positions.
		 */
		public void removeTextView(int position) {
			_textViews.remove(position);
		}
	}

	/**
	 * Shared by both adapters. The edit rows fill title, date and checkDelete, title rows fill
	 * title, date and, on phones, message, and content rows fill only body.
	 */
	static class ViewHolder {
		CustomTextView title;
		CustomTextView date;
		WebView body;
		View message;
		ImageView checkDelete;
	}
}
