/*
 * Shows the detail pane of the tablet messages screen, switching between three panels: one
 * message's body with its date and time, a new-messages count, or a no-messages notice. A separate
 * overlay can be switched on and off over them. Each of the three setters shows its own panel and
 * hides the other panels and the overlay. The setters and getCurrentMessage rely on the views
 * looked up in doFindViews. The delete button relies on the parent fragment taken in onAttach,
 * which shows the confirmation dialog.
 */
package pt.inm.jscml.screens.fragments.messages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.common.InboxMessageData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;

public class MessageContentFragment extends BaseFragment
{
	
	private static final String				TAG					= MessageContentFragment.class
																		.getSimpleName();
	
	/**
	 * Shared by every instance and used only to format the date line of the shown message.
	 */
	private static final SimpleDateFormat	MSG_DATE_FORMATTER	= new SimpleDateFormat(
																		"dd/MM/yyyy");
	
	/**
	 * The quoted letters are literal, so a time of 14:05:09 is shown as 14h05m09s.
	 */
	private static final SimpleDateFormat	MSG_TIME_FORMATTER	= new SimpleDateFormat(
																		"HH'h'mm'm'ss's'");
	
	private RelativeLayout					_llMessageContentView;
	private WebView							_tvMessage;
	private TextView						_tvDate;
	private TextView						_tvTime;
	private TextView						_tvDeleteMessage;
	private RelativeLayout					_rlNewMessages;
	private TextView						_tvMessageCount;
	private RelativeLayout					_rlNoMessages;
	private ScrollView						_scrollViewContainer;
	private MessagesTabletFragment			_parentFragment;
	private LinearLayout					_llDisable;
	/**
	 * Holds the result of the last swapDisabled call; the other setters hide the overlay without
	 * changing it.
	 */
	private boolean							_disable;
	/**
	 * Set only by setMessage and never cleared, so after setNoMessages or setNewMessages it still
	 * returns the last message shown.
	 */
	private InboxMessageData				_currentMessage;
	
	
	@Override
	public String doGetTag()
	{
		return TAG;
	}
	
	
	@Override
	protected View doOnCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View v = inflater.inflate( R.layout.fragment_message_content, container, false );
		return v;
	}
	
	
	@Override
	protected void doFindViews( ViewGroup container )
	{
		// The message body is rendered as HTML, so a WebView holds it.
		_tvMessage = (WebView) container.findViewById( R.id.message_body );
		_tvDate = (TextView) container.findViewById( R.id.message_date );
		_tvTime = (TextView) container.findViewById( R.id.message_time );
		_tvDeleteMessage = (TextView) container.findViewById( R.id.message_delete );
		
		_llMessageContentView = (RelativeLayout) container.findViewById( R.id.ll_message );
		
		_rlNewMessages = (RelativeLayout) container.findViewById( R.id.rl_messages_total );
		_tvMessageCount = (TextView) container.findViewById( R.id.message_count );
		
		_rlNoMessages = (RelativeLayout) container.findViewById( R.id.rl_no_messages );
		_llDisable = (LinearLayout) container.findViewById( R.id.ll_disable );
		
		_scrollViewContainer = (ScrollView) container.findViewById( R.id.message_container_scrollview );
		
	}
	
	
	@Override
	protected void doAddListeners()
	{
		_tvDeleteMessage.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				// The delete confirmation is handled by the parent fragment, which owns the
				// message list.
				_parentFragment.showDeleteMessageDialog();
				
			}
		} );
	}
	
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		// The host must be a MainScreen whose current fragment is a MessagesTabletFragment, or the
		// casts throw on attach.
		_parentFragment = (MessagesTabletFragment) ( (MainScreen) activity ).getCurrentFragment();
	}
	
	
	public void setMessage( InboxMessageData msg )
	{
		Date date = msg.getDate();
		_currentMessage = msg;
		_tvDate.setText( MSG_DATE_FORMATTER.format( date ) );
		_tvTime.setText( MSG_TIME_FORMATTER.format( date ) );
		
		// Scrolls back to the top so that a newly chosen message does not open at the previous
		// message's scroll offset.
		_scrollViewContainer.fullScroll( ScrollView.FOCUS_UP );
		// The charset is given as the encoding. The body is loaded as-is, not as URL-encoded or
		// base64 data.
		_tvMessage.loadDataWithBaseURL( null, msg.getBody(), "text/html", "UTF-8", null );
		
		// INVISIBLE rather than GONE keeps the hidden panels' layout space, so the pane does not
		// resize when panels switch.
		_llMessageContentView.setVisibility( View.VISIBLE );
		_rlNewMessages.setVisibility( View.INVISIBLE );
		_rlNoMessages.setVisibility( View.INVISIBLE );
		_llDisable.setVisibility( View.INVISIBLE );
	}
	
	
	public void setNoMessages()
	{
		_rlNoMessages.setVisibility( View.VISIBLE );
		_rlNewMessages.setVisibility( View.INVISIBLE );
		_llMessageContentView.setVisibility( View.INVISIBLE );
		_llDisable.setVisibility( View.INVISIBLE );
	}
	
	
	public void setNewMessages( int count )
	{
		_rlNewMessages.setVisibility( View.VISIBLE );
		
		// Zero uses a fixed string; any other count picks the plural form for that count and also
		// passes it as the format argument, so 3 fills the "many" form with 3.
		if( count == 0 )
		{
			_tvMessageCount.setText( R.string.no_new_messages );
			_rlNoMessages.setVisibility( View.INVISIBLE );
		}
		else
		{
			_tvMessageCount.setText( this.getResources().getQuantityString( R.plurals.new_messages, count, count ) );
			_rlNoMessages.setVisibility( View.INVISIBLE );
		}
		_llMessageContentView.setVisibility( View.INVISIBLE );
		_llDisable.setVisibility( View.INVISIBLE );
	}
	
	
	public void swapDisabled()
	{
		// Toggles from the overlay's real visibility rather than _disable, so the toggle still
		// works after another setter has hidden the overlay.
		_disable = _llDisable.getVisibility() != View.VISIBLE;
		_llDisable.setVisibility( _disable ? View.VISIBLE : View.INVISIBLE );
		
	}
	
	
	public InboxMessageData getCurrentMessage()
	{
		return _currentMessage;
	}
}
