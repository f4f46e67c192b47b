/*
 * Shows the list pane of the tablet messages screen: inbox message titles with their date and
 * time. A tapped message is passed to the parent MessagesTabletFragment as the detail and marked
 * read. Edit mode adds a check mark to each row, a select-all control and a delete control. Delete
 * is confirmed through SCConfirmationDialogFragment, whose positive callback hands the checked
 * messages to the parent. The inner adapter reads and writes the outer fragment's _editMode,
 * _curSelected, _tvDelete and _tvSelectAll. It is rebuilt by setMessages and swapEditMode, which
 * clears all checks. setMessages must run before the other public methods and list clicks, since
 * they use _messages and _adapter.
 */
package pt.inm.jscml.screens.fragments.messages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.ListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.entities.common.InboxMessageData;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.views.CustomTextView;

public class MessageTitlesFragment extends ListFragment implements ConfirmDialogClickListener
{
	/**
	 * One pattern gives both date and time, separated by a bar, with the time written as in
	 * 14h05m09s.
	 */
	private static final SimpleDateFormat	MSG_DATE_FORMATTER	= new SimpleDateFormat(
																		"dd/MM/yyyy  |  HH'h'mm'm'ss's'");
	
	private static final String				TAG					= MessageTitlesFragment.class.getSimpleName();
	private MainScreen						_screen				= null;
	private MessagesTabletFragment			_parentFragment;
	
	private ListView						_lv;
	private CustomTextView					_tvDelete;
	private CustomTextView					_tvSelectAll;
	private LinearLayout					_llEditMenu;
	private LinearLayout					_llSelectorPlaceHolder;
	private boolean							_editMode;
	/**
	 * Position of the row that shows the arrow selector, or -1 for none; reset whenever the
	 * adapter is rebuilt.
	 */
	private int								_curSelected		= -1;
	private List<InboxMessageData>			_messages;
	private RelativeLayout					_rlNoMessages;
	private MessagesTabletAdapter			_adapter;
	
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		_screen = (MainScreen) activity;
		// The host must be a MainScreen whose current fragment is a MessagesTabletFragment, or the
		// cast throws.
		_parentFragment = (MessagesTabletFragment) _screen.getCurrentFragment();
	}
	
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View v = inflater.inflate( R.layout.fragment_message_titles, container, false );
		_lv = (ListView) v.findViewById( android.R.id.list );
		
		_llEditMenu = (LinearLayout) v.findViewById( R.id.messages_delete_menu );
		_tvDelete = (CustomTextView) _llEditMenu.findViewById( R.id.delete_messages );
		_tvSelectAll = (CustomTextView) v.findViewById( R.id.select_all_messages );
		_rlNoMessages = (RelativeLayout) v.findViewById( R.id.no_messages_background );
		_llSelectorPlaceHolder = (LinearLayout) v.findViewById( R.id.arrow_selector_placeholder );
		
		addListeners();
		
		return v;
	}
	
	
	private void addListeners()
	{
		_tvSelectAll.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				_adapter.selectAll();
			}
		} );
		
		_tvDelete.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				// The selected state of the delete control works as its enabled flag: the adapter
				// sets it only while at least one row is checked, so a tap with nothing checked is
				// ignored.
				if( !_tvDelete.isSelected() )
				{
					return;
				}
				
				// The request code is the enum ordinal, and onPositiveDialogClick compares against
				// the same ordinal to recognise this dialog's answer.
				SCConfirmationDialogFragment.newInstance(
						MessageTitlesFragment.this,
						getString( R.string.label_attention ),
						getString( R.string.delete_message_dialog_message ),
						Constants.DialogsEnum.DELETE_MESSAGE_DIALOG_ID.ordinal() )
						.show( getFragmentManager(), TAG );
				
			}
		} );
		
	}
	
	
	public void setMessages( List<InboxMessageData> inboxMessages )
	{
		_messages = inboxMessages;
		_curSelected = -1;
		
		_adapter = new MessagesTabletAdapter( _screen, inboxMessages );
		setListAdapter( _adapter );
		_lv.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
		
		// The empty case hides the list and shows the no-messages background. A non-empty list
		// shows the list again.
		if( _messages.isEmpty() )
		{
			_llSelectorPlaceHolder.setSelected( false );
			_llEditMenu.setVisibility( View.INVISIBLE );
			_rlNoMessages.setVisibility( View.VISIBLE );
			_lv.setVisibility( View.INVISIBLE );
		}
		else
		{
			_rlNoMessages.setVisibility( View.INVISIBLE );
			_lv.setVisibility( View.VISIBLE );
		}
	}
	
	
	@Override
	public void onListItemClick( ListView l, View v, int position, long id )
	{
		// Storing the position before notifyDataSetChanged makes getView move the arrow selector
		// onto this row.
		_curSelected = position;
		InboxMessageData msg = _messages.get( position );
		_parentFragment.setDetail( msg );
		// Only unread messages are changed; setRead restyles the title view cached for this
		// position right away.
		if( !msg.isRead() )
		{
			msg.setRead( true );
			_adapter.setRead( position );
		}
		_adapter.notifyDataSetChanged();
	}
	
	
	public void swapEditMode()
	{
		// The flag flips even when the branch is skipped. With an empty list, false becomes true
		// with no UI change, and the next call sets it back to false and runs the branch.
		_editMode = !_editMode;
		
		if( !_editMode || !_messages.isEmpty() )
		{
			// Select-all stays selected while rows remain unchecked, and delete starts unselected
			// because the new adapter has no checks.
			_tvSelectAll.setSelected( true );
			_tvDelete.setSelected( false );
			_parentFragment.setEditMode( _editMode );
			_llSelectorPlaceHolder.setSelected( _editMode );
			_llEditMenu.setVisibility( !_editMode ? View.GONE : View.VISIBLE );
			
			_curSelected = -1;
			
			// A fresh adapter drops every check and resets checkCount to zero, and it redraws rows
			// with or without check marks for the new mode.
			_adapter = new MessagesTabletAdapter( _screen, _messages );
			setListAdapter( _adapter );
			
		}
	}
	
	
	@Override
	public void onPositiveDialogClick( int requestCode, Bundle bundle )
	{
		if( requestCode == Constants.DialogsEnum.DELETE_MESSAGE_DIALOG_ID.ordinal() )
		{
			// The checked messages are collected from the adapter before the parent deletes them.
			List<InboxMessageData> selected = _adapter.getSelected();
			if( _messages.isEmpty() )
			{
				_llEditMenu.setVisibility( View.GONE );
				_rlNoMessages.setVisibility( View.VISIBLE );
				return;
			}
			_parentFragment.deleteMessages( selected );
			_adapter.notifyDataSetChanged();
			
		}
		
	}
	
	
	@Override
	public void onNegativeDialogClick( int requestCode, Bundle bundle )
	{
	}
	
	
	public void notifyUpdateMessages()
	{
		_adapter.notifyDataSetChanged();
	}
	
	
	class MessagesTabletAdapter extends ArrayAdapter<InboxMessageData>
	{
		private LayoutInflater					_inflater;
		/**
		 * Check states are keyed by list position; positions never set read as false.
		 */
		private SparseBooleanArray				_checks;
		private List<InboxMessageData>			_messages;
		/**
		 * Count of checked rows, kept by the row click listener and selectAll; it is compared with
		 * the list size to set the select-all state.
		 */
		private int								checkCount;
		/**
		 * Last title view bound for each position, so setRead can restyle a row without rebinding
		 * it.
		 */
		private SparseArray<CustomTextView>		_textViews;
		
		
		public MessagesTabletAdapter( Context context, List<InboxMessageData> messages )
		{
			super( context, 0, messages );
			_inflater = LayoutInflater.from( context );
			_checks = new SparseBooleanArray( messages.size() );
			_messages = messages;
			_textViews = new SparseArray<CustomTextView>( messages.size() );
		}
		
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			
			View v = convertView;
			// A new row gets a ViewHolder in its tag, so recycled rows skip the findViewById
			// lookups.
			if( convertView == null )
			{
				
				v = _inflater.inflate( R.layout.row_expandable_message_title, null );
				
				ViewHolder temp = new ViewHolder();
				temp.title = (CustomTextView) v.findViewById( R.id.message_title );
				temp.date = (CustomTextView) v.findViewById( R.id.message_date );
				temp.checkDelete = (ImageView) v.findViewById( R.id.check_delete );
				temp.llArrowSelector = (LinearLayout) v.findViewById( R.id.ll_arrow_selector );
				v.setTag( temp );
			}
			InboxMessageData msg = getItem( position );
			
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			_textViews.put( position, viewHolder.title );
			viewHolder.title.setText( msg.getTitle() );
			boolean isRead = msg.isRead();
			viewHolder.title.setSelected( isRead );
			viewHolder.title.setStyle( isRead ? 1 // Read
					: 2 ); // Not Read
			
			Date date = msg.getDate();
			String sDate = MSG_DATE_FORMATTER.format( date );
			viewHolder.date.setText( sDate );
			
			viewHolder.checkDelete.setVisibility( _editMode ? View.VISIBLE : View.GONE );
			// Only the row at _curSelected shows the arrow, brought to front so it draws above its
			// sibling views.
			viewHolder.llArrowSelector.setVisibility( _curSelected != position ? View.GONE : View.VISIBLE );
			
			if( viewHolder.llArrowSelector.getVisibility() == View.VISIBLE )
			{
				viewHolder.llArrowSelector.bringToFront();
			}
			
			// In edit mode each row gets its own click listener that toggles the check mark for
			// its position.
			if( _editMode )
			{
				viewHolder.checkDelete.setSelected( _checks.get( position ) );
				v.setOnClickListener( new View.OnClickListener()
				{
					
					@Override
					public void onClick( View v )
					{
						ViewHolder viewHolder = (ViewHolder) v.getTag();
						
						// With 3 messages and 2 checked, tapping the third makes checkCount 3,
						// equal to the size, so select-all is deselected; delete stays selected
						// because the count is above zero.
						boolean newValue = !viewHolder.checkDelete.isSelected();
						int delta = newValue ? 1 : -1;
						checkCount += delta;
						_tvDelete.setSelected( checkCount > 0 );
						viewHolder.checkDelete.setSelected( newValue );
						// The position captured by this getView call is used as the key, so the
						// check follows the list position.
						_checks.put( position, newValue );
						
						if( checkCount == _messages.size() )
						{
							_tvSelectAll.setSelected( false );
						}
						else
						{
							_tvSelectAll.setSelected( true );
						}
						
					}
				} );
				
			}
			
			return v;
		}
		
		
		public void selectAll()
		{
			// Marks every position and sets checkCount to the list size; notifyDataSetChanged then
			// redraws the rows with their check marks on.
			for( int i = 0; i < getCount(); i++ )
			{
				_checks.put( i, true );
			}
			
			_tvSelectAll.setSelected( false );
			checkCount = _messages.size();
			notifyDataSetChanged();
			_tvDelete.setSelected( true );
			
		}
		
		
		public List<InboxMessageData> getSelected()
		{
			// Walks positions in order and returns a new list, which is empty when nothing is
			// checked.
			List<InboxMessageData> messages = new ArrayList<InboxMessageData>();
			for( int i = 0; i < _messages.size(); i++ )
			{
				if( _checks.get( i ) )
				{
					InboxMessageData msg = _messages.get( i );
					messages.add( msg );
				}
			}
			
			return messages;
		}
		
		
		class ViewHolder
		{
			CustomTextView	title;
			CustomTextView	date;
			ImageView		checkDelete;
			LinearLayout	llArrowSelector;
		}
		
		
		public void setRead( int position )
		{
			// Style 1 is the read style, as in getView, and the grey colour matches the date text.
			_textViews.get( position ).setStyle( 1 );
			_textViews.get( position ).setTextColor( MessageTitlesFragment.this.getResources().getColor(
					R.color.message_date_grey ) );
		}
	}
}
