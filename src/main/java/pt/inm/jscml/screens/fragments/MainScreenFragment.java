/*
 * Base for fragments hosted by MainScreen that fixes their creation order, builds the action-bar
 * buttons and routes button taps and dialog answers. onAttach casts the activity into _screen, and
 * the final onCreate then runs doObtainArguments, then onInitialization, then reports the fragment
 * to the screen. The button list is assembled once and cached until cleared. Taps on ids 1, 5 and
 * 6 go to built-in hooks, and other ids go to doOnActionBarButtonClicked.
 */
package pt.inm.jscml.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.PdfViewerScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.GameFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameNationalLotteryFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayGameNationalLotteryFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.QRCodeFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.views.tooltips.Tooltip;

public abstract class MainScreenFragment extends ExecuteRequestFragment implements ConfirmDialogClickListener {
	
	public static final int FIRST_STACK_LEVEL = 0;
	public static final int SECOND_STACK_LEVEL = 1;
	
	protected MainScreen _screen;
	/**
	 * Help is offered by default; setShowHelp(false) only changes the list once the cache is
	 * rebuilt.
	 */
	private boolean _showHelp = true;
	/**
	 * No setter exists here, so canShowShareButton returns false unless a subclass overrides it.
	 */
	private boolean _showShare = false;
	
	private List<ActionBarButton> _actionBarButtons;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	doObtainArguments(getArguments());
    	onInitialization(savedInstanceState);
    	
    	// Called last, so the screen sees the fragment only after its arguments are read and its
    	// initialization has run.
    	_screen.afterMainScreenFragmentCreated(this);
    }

    protected abstract void doObtainArguments(Bundle obtainArguments);

	/**
     * To be overrun by the sub classes.
     * 
     * @param savedInstanceState the savedInstanceState.
     */
    protected void onInitialization(Bundle savedInstanceState) {}
	
    /**
     * Type of back button that this fragment will have.
     * @return The type of back button that this fragment will have.
     */
    public abstract int getStackLevel();

    /**
     * The resource id of the title of the view.
     * @return The resource id of the title of the view.
     */
    public abstract int getTitleRscId();

    /**
     * Performs an operation when a action bar button is pressed.
     * @param id The id of the action bar button.
     */
    protected abstract void doOnActionBarButtonClicked(int id);
    
    public void onActionBarButtonClicked(int id){
    	// While a GameFragment has iteration disabled, every action-bar tap is ignored.
    	if(this instanceof GameFragment && !((GameFragment)this).getIterationEnabled()){
    		return;
    	}
    	
    	/* 1 = help, 5 = favorites, 6 = share */
    	if(id == 1){
    		onHelpButtonClick();
    		
    		/* Show Tooltips if it exists a set of Tooltips to show. */
    		ArrayList<Tooltip> tooltips = getHelpTooltips();
    		// With tooltips, the tooltip screen opens and the subclass never sees the help tap;
    		// without them (the default, since getHelpTooltips returns null) the tap goes on to
    		// doOnActionBarButtonClicked.
    		if(tooltips != null){
    			Intent i = new Intent(_screen, TooltipsScreen.class);
    			i.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, tooltips);
    			startActivity(i);
    			return;
    		}else{
    			doOnActionBarButtonClicked(id);
    		}
    		
    	}else if(id == 5){
    		// Favorites (5) and share (6) taps reach only their hooks, never
    		// doOnActionBarButtonClicked.
    		onFavoritesButtonClick();
    	}else if(id == 6) {
    		onShareButtonClick();
    	} else {
    		doOnActionBarButtonClicked(id);
    	}
    }

    protected void onHelpButtonClick() {}
	
    public void onFavoritesButtonClick() {}

    public void onShareButtonClick() {}

    public boolean menuSwipeEnable() {
    	return true;
    }

    public void onMenuClosed() {}

    public boolean onUserLogin(boolean isSame) {
    	return isSame;
    }

    /**
     * The two extra keys must match the ones PdfViewerScreen reads; the activity is started from
     * the host screen.
     */
    public void showPdf(String title, String pdfUrl){
    	Intent intent = new Intent(_screen, PdfViewerScreen.class);
    	intent.putExtra("::PDFViewerTitleKey::", title);
    	intent.putExtra("::PDFViewerUrlKey::", pdfUrl);
    	_screen.startActivity(intent);
    }
    
    public int getActionBarColorResource() {
    	return R.color.steps_bold_green;
    }

    protected abstract List<ActionBarButton> doGetActionBarButtons();

    /**
     * Order is subclass buttons, then help, favorite, share; e.g. a subclass returning [A], in a
     * GameFragment that qualifies for favorites and with help on, gives [A, HELP, FAVORITE]. The
     * cached list itself is returned, so changes made by a caller persist until the cache is
     * cleared.
     */
    public final List<ActionBarButton> getActionBarButtons(){
    	if(_actionBarButtons == null){
	    	_actionBarButtons = new ArrayList<ActionBarButton>();
	    	
	    	List<ActionBarButton> children = doGetActionBarButtons();
	    	if( children != null){
	    		_actionBarButtons.addAll(children);
	    	}
	    	
	    	if(canShowHelp()){
	    		_actionBarButtons.add(ActionBarButtonContainer.HELP_ACTION_BAR_BUTTON);
	    	}
	    	
	    	if(isToAddFavoriteButton()){
	    		_actionBarButtons.add(ActionBarButtonContainer.FAVORITE_ACTION_BAR_BUTTON);
	    	}

	    	if(canShowShareButton()){
	    		_actionBarButtons.add(ActionBarButtonContainer.SHARE_ACTION_BAR_BUTTON);
	    	}
    	}
    	
    	return _actionBarButtons;
    }

    /**
     * True only for GameFragment subclasses that are none of the four excluded fragment types.
     */
    private boolean isToAddFavoriteButton() {
		return this instanceof GameFragment && !(this instanceof GameInstantLotteryFragment) && !(this instanceof GameNationalLotteryFragment) && !(this instanceof PlayGameNationalLotteryFragment) && !(this instanceof QRCodeFragment);
	}
    
    public ArrayList<Tooltip> getHelpTooltips() {
    	return null;
    }

    public boolean showFavorites() {
    	return false;
    }

	public boolean canShowHelp() {
		return _showHelp;
	}

	public boolean canShowShareButton() {
		return _showShare;
	}
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Throws ClassCastException if the host activity is not a MainScreen.
    	_screen = (MainScreen)activity;
    }

	/**
	 * Only drops the cache; the screen is not asked to refresh.
	 */
	public void clearActionBarButtons() {
		_actionBarButtons = null;
	}
    
	/**
	 * Turns help off, drops the cache and asks the screen to refresh, so the rebuilt list has no
	 * help button.
	 */
	public void clearUpdateHelpActionBarButton() {
		setShowHelp(false);
		_actionBarButtons = null;
		_screen.updateActionBarButtons(this);
	}

	@Override
	public void onRequestRetry(int requestId) {
		// Only logs; subclasses override it to reissue the request for that id.
		DLog.d(doGetTag(), "onRequestRetry requestId = "+requestId);
	}
	
	@Override
	public void onPositiveDialogClick(int requestId, Bundle dialogData) {
		// Dialog ids are enum ordinals: a connection failure retries through the screen, an
		// invalid session logs in again, and the exit dialog finishes the activity; other ids are
		// ignored.
		if(requestId == Constants.DialogsEnum.CONNECTION_FAIL_DIALOG_ID.ordinal()){
			_screen.onRequestRetry();
		}else if (requestId == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
			_screen.executeLogin(true);
		}else if (requestId == Constants.DialogsEnum.EXIT_APPLICATION.ordinal()) {
			_screen.finish();
		}
	}

	@Override
	public void onNegativeDialogClick(int requestId, Bundle dialogData) {
		// Acts only on the invalid-session dialog, calling doAfterLogin with a null first
		// argument.
		if(requestId == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()){
			if(_screen instanceof MainScreen){
				_screen.doAfterLogin(null, false, false, true);
			}else if (requestId == Constants.DialogsEnum.EXIT_APPLICATION.ordinal()) {
				_screen.finish();
			}
		}
	}
    
	public void setShowHelp(boolean showHelp) {
		_showHelp = showHelp;
	}
}
