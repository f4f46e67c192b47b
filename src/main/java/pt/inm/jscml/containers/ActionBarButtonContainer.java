/*
 * Collects shared action bar buttons, pairing each numeric id with a drawable resource in one
 * static ActionBarButton instance that screens can reuse.
 */
package pt.inm.jscml.containers;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.ActionBarButton;

public final class ActionBarButtonContainer {
	
	/**
	 * Ids run from 1 to 10 with no repeats, so each button can be told apart by id; SHARE's id 6
	 * is declared last but fills the gap between 5 and 7.
	 */
	public static final int HELP_ACTION_BAR_BUTTON_ID = 1;
	public static final int FILTER_ACTION_BAR_BUTTON_ID = 2;
	public static final int THRASH_BIN_ACTION_BAR_BUTTON_ID = 3;
	public static final int CLOSE_ACTION_BAR_BUTTON_ID = 4;
	public static final int FAVORITE_ACTION_BAR_BUTTON_ID = 5;
	public static final int RANDOM_ACTION_BAR_BUTTON_ID = 7;
	public static final int SEARCH_ACTION_BAR_BUTTON_ID = 8;
	public static final int OVERFLOW_ACTION_BAR_BUTTON_ID = 9;
	public static final int PRIZE_PLAN_ACTION_BAR_BUTTON_ID = 10;
	public static final int SHARE_ACTION_BAR_BUTTON_ID = 6;
	
	/**
	 * Each instance is built once when the class loads and is shared by every user of the class;
	 * the first constructor argument is the icon resource and the second is the id declared above.
	 */
	public static final ActionBarButton HELP_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.icon_help, HELP_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton FILTER_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.icon_filtro, FILTER_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton THRASH_BIN_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.icon_trash_messages, THRASH_BIN_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton CLOSE_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.icon_close_upload, CLOSE_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton FAVORITE_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.icon_favoritos, FAVORITE_ACTION_BAR_BUTTON_ID);
	/**
	 * The share button uses the download icon resource.
	 */
	public static final ActionBarButton SHARE_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.download, SHARE_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton RANDOM_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.ic_random, RANDOM_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton SEARCH_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.ic_search, SEARCH_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton OVERFLOW_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.ic_overflow_selector, OVERFLOW_ACTION_BAR_BUTTON_ID);
	public static final ActionBarButton PRIZE_PLAN_ACTION_BAR_BUTTON = new ActionBarButton(R.drawable.ic_prize_plan, PRIZE_PLAN_ACTION_BAR_BUTTON_ID);
	
	
}
