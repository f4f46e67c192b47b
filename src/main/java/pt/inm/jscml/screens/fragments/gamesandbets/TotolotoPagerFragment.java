/*
 * Shows one page of the Totoloto pager as a grid of six small cards. Page 0 shows grid positions
 * 0–5 and every other page shows 6–11. Positions 0–9 are number cards taken from the passed card
 * list, 10 is the lucky-number card and 11 is an icon tile. The grid's own touch handling is
 * replaced. A short tap is mapped to a cell through the cell corners the adapter records during
 * layout, then turned into an item click. That click is forwarded to the current
 * GameTotolotoFragment with the page offset added. The adapter is rebuilt shortly after each
 * resume, which also clears the recorded corners.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.TotolotoBetCard;
import pt.inm.jscml.helpers.BetHelper;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.views.CardView;

public class TotolotoPagerFragment extends BaseFragment
{
	private static final String TAG = TotolotoPagerFragment.class.getName();

    /**
     * Each page always reports six cells, whatever the size of the card list.
     */
    private final static int TOTAL_GRIDS = 6;

    private final static String POSITION_ARG = TAG + "pos";
    private final static String CARDS_ARG = TAG + "cards";
    private final static String HELPER_ARG = TAG + "helper";
    private final static String PAGER_HEIGHT_ARG = TAG + "pagerHeight";
    /**
     * Grid position of the icon tile; clicks on it are not forwarded.
     */
    private final static int ICON_POSITION = 11;
    /**
     * Static, so all instances and adapters share it; it holds the height passed to whichever
     * fragment ran onCreate last and sets every cell's height.
     */
    private static int PAGER_CHILD_HEIGHT;
    private GridView _grid;

    private int _position;

    private List<TotolotoBetCard> _cards;

    private TotolotoBetHelper _betHelper;
    private GameTotolotoFragment _totolotoFragment;
    private TotolotoGridViewAdapter _gridAdapter;
    private float _xStart;
    private float _xEnd;
    private float _yStart;
    private float _yEnd;

    public static TotolotoPagerFragment newInstance(int position,
					ArrayList<TotolotoBetCard> cards, TotolotoBetHelper helper, int pagerHeight)
	{
        TotolotoPagerFragment fragment = new TotolotoPagerFragment();

        Bundle args = new Bundle();
        
        args.putInt(POSITION_ARG, position);
        args.putParcelableArrayList(CARDS_ARG, cards);
        args.putParcelable(HELPER_ARG, helper);
        args.putInt(PAGER_HEIGHT_ARG, pagerHeight);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The MainScreen's current fragment must be a GameTotolotoFragment here, or the cast
        // throws ClassCastException.
        _totolotoFragment = ((GameTotolotoFragment)((MainScreen)_screen).getCurrentFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        _position = args.getInt(POSITION_ARG);
        _cards = args.getParcelableArrayList(CARDS_ARG);
        _betHelper = ((TotolotoBetHelper)args.getParcelable(HELPER_ARG));
        PAGER_CHILD_HEIGHT = args.getInt(PAGER_HEIGHT_ARG);
    }

    @Override
    public String doGetTag()
    {
        return TAG;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropped on detach so the page keeps no reference to the game fragment afterwards.
        _totolotoFragment = null;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        LayoutInflater inflater2 = _screen.getLayoutInflater();
        return inflater2.inflate(R.layout.totoloto_pager_fragment, null);
    }

    @Override
    protected void doFindViews(ViewGroup v)
    {
        // The inflated root itself must be the GridView.
        _grid = (GridView)v;
        _grid.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for down, move and up consumes them, so the GridView's own click
				// and scroll handling does not run. Other actions, such as cancel, return false.
				int action = event.getAction();
				switch (action) {
		        case MotionEvent.ACTION_DOWN: {
		        	_xStart = event.getX();
		        	_yStart = event.getY();
		             return true;
		        }
		        case MotionEvent.ACTION_MOVE: {
		        	
		             return true;
		        }
		        case MotionEvent.ACTION_UP: {
		        	_xEnd = event.getX();
		        	_yEnd = event.getY();
		        	
		        	// A tap is an up strictly within 20 px of the down point on both axes: 19 px
		        	// right and 5 px down counts, 20 px right does not.
		        	if(_xEnd - _xStart < 20.f
		        			&& _xEnd - _xStart > -20.f
		        			&& _yEnd - _yStart < 20.f
		        			&& _yEnd - _yStart > -20.f)
		    		{
		    			//setting up the listener when clicking from off the grid, to force the selection
		    			TotolotoGridViewAdapter gridAdapter = (TotolotoGridViewAdapter) _grid.getAdapter();
		    			// getPositionByPoint returns -1 for a tap outside every recorded cell, and
		    			// no item is clicked then. performItemClick passes a null view;
		    			// onItemClick then adds 6 on non-zero pages.
		    			int itemPosition = gridAdapter.getPositionByPoint((int) _xEnd, (int) _yEnd);
		    			if(itemPosition >= 0)
						_grid.performItemClick(null, 
								itemPosition,
								0);	    				
		    		}
		             return true;
		        }
				}
				return false;
			}
		});
        _grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position is the adapter position 0–5; on any page but 0 it becomes the grid
                // position. For example, cell 5 on page 1 becomes 11, the icon, which is ignored.
                if(_position != 0){
                    position += 6;
                }
                if(position != ICON_POSITION)
                	_totolotoFragment.onClickGridItem(position);
            }
        });
        _gridAdapter = new TotolotoGridViewAdapter(_screen, _cards, _position);
        _grid.setAdapter(_gridAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        //Recreate the adapter shortly after resuming
        Handler h = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // A new adapter starts with no recorded corners and zero common size, so taps
                // resolve again only after its cells are laid out.
                _gridAdapter = new TotolotoGridViewAdapter(_screen, _cards, _position);
                _grid.setAdapter(_gridAdapter);
                return true;
            }
        });
        // The callback does not read the message; only its delivery 200 ms after resume matters.
        h.sendEmptyMessageDelayed(123, 200);
    }

    public void notifyDataSetChanged()
    {
        // Needs doFindViews to have run; it refreshes whichever adapter is current.
        _gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean sendAnalyticsScreenName()
    {
        return false;
    }

    @Override
    protected void doAddListeners()
    {

    }

    public class TotolotoGridViewAdapter extends ArrayAdapter<TotolotoBetCard>
	{
        private int _pagerPosition;
        /**
         * Top-left corner of each cell, indexed by adapter position 0–5; padded gaps stay null
         * until that cell records itself.
         */
        private ArrayList<Point> starPoints = new ArrayList<Point>();
        /**
         * Width and height of the first cell laid out, used as the hit size for every cell; zero
         * until then.
         */
        private int commonWidth;
        private int commonHeigth;

        public TotolotoGridViewAdapter(Context context, List<TotolotoBetCard> objects, int position)
		{
            super(context, 0, objects);
            _pagerPosition = position;
        }

        @Override
        public int getCount()
		{
        	return TOTAL_GRIDS;  
        }

        public class TotolotoGridViewHolder
        {
            public CardView numbersCardView;
            public CardView luckyNumbers;
            public ImageView icon;
            public View viewBackground;
            public LinearLayout luckyLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
		{
            // Same page offset as onItemClick, e.g. position 4 on page 1 is grid 10, the
            // lucky-number card.
            int gridPosition = 0;
            if(_pagerPosition == 0)
            {
                gridPosition = position;
            }
            else
            {
                gridPosition = position + 6;
            }
            TotolotoGridViewHolder holder = null;
            // A new cell has its two cards configured once: a 7-column, 49-number card and a
            // 4-column, 13-number lucky card in star style. Recycled cells reuse that setup
            // through the holder.
            if(convertView == null)
            {
                convertView = _screen.getLayoutInflater().inflate(R.layout.totoloto_small_grid, null);
                // Each cell fills the column width and takes the shared pager child height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PAGER_CHILD_HEIGHT);
                convertView.setLayoutParams(params);
                holder = new TotolotoGridViewHolder();
                holder.numbersCardView = (CardView) convertView.findViewById(R.id.totoloto_numbers_small_grid_viewV2);
                holder.luckyLayout = (LinearLayout) convertView.findViewById(R.id.totoloto_lucky);
                holder.luckyNumbers = (CardView) convertView.findViewById(R.id.totoloto_lucky_number_card);
                holder.icon = (ImageView) convertView.findViewById(R.id.totoloto_small_grid_icon);
                holder.viewBackground = convertView.findViewById(R.id.totoloto_small_grid_background);
                
                holder.numbersCardView.setNumberOfColumns(7);
                holder.numbersCardView.setNumberOfNumbers(49);
                holder.numbersCardView.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
                holder.numbersCardView.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
                holder.numbersCardView.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_NORMAL);
                holder.numbersCardView.setSelectedBackgroundColor(getContext().getResources().getColor(R.color.totoloto_bg_dark_color));
                
                holder.luckyNumbers.setNumberOfColumns(4);
                holder.luckyNumbers.setNumberOfNumbers(13);
                holder.luckyNumbers.setSelectedBackgroundColor(getContext().getResources().getColor(R.color.totoloto_bg_dark_color));
                holder.luckyNumbers.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
                holder.luckyNumbers.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
                holder.luckyNumbers.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_STAR_TLT);
                convertView.setTag(holder);
            }
            else
            {
                holder = (TotolotoGridViewHolder)convertView.getTag();
            }
            
            View finalConvertView = convertView;
            //Record the coordinates of the view at this position
            try{
            	// get throws IndexOutOfBoundsException until an entry exists at this position. The
            	// catch path records the cell's x/y once it is laid out. The first laid-out cell's
            	// size becomes the hit size for every cell. Entries are set at their position,
            	// and the list is padded with nulls up to it.
            	if(starPoints.get(position) == null){
            		// Reached for a padded null entry; it stores the view's X and Y as they are at
            		// this call.
            		int locationLeft1 = (int) ViewHelper.getX(convertView);
            		int locationRight1 = (int) ViewHelper.getY(convertView);
        	    	starPoints.set(position, new Point(locationLeft1,
        	    							locationRight1));
            	}
            }catch (IndexOutOfBoundsException e) {
            	// The listener removes itself on its first callback, so each registration records
            	// the cell once.
            	convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						if(commonWidth == 0)
						{
							commonWidth = finalConvertView.getWidth();
							commonHeigth = finalConvertView.getHeight();
						}
						int locationLeft1 = (int) ViewHelper.getX(finalConvertView);
	            		int locationRight1 = (int) ViewHelper.getY(finalConvertView);
	            		while(starPoints.size() <= position)
	            			starPoints.add(null);
	        	    	starPoints.set(position, new Point(locationLeft1,
	        	    							locationRight1));
					}
				});
			}
			

			// && binds tighter than ||, so without a blind bet the flag is false everywhere. With
			// one, it is true for the first getNumberSimpleBets grids of a simple bet, for grid 0
			// of a multiple bet, and for grid 10 always. With 3 simple bets, grids 0, 1, 2 and 10
			// get true. The flag goes to setHideCardNumbers.
			boolean showNumbers = _betHelper.hasGeneratedBlindBet() 
                    && (
                    _betHelper.hasGeneratedSimpleBet()
                            && gridPosition < _betHelper.getNumberSimpleBets()
                            || _betHelper.hasGeneratedMultipleBet() && gridPosition == 0
                    || gridPosition == 10);
            
            // Each branch sets every part's visibility because cells are recycled across
            // positions. Grids below 10 read _cards at that index, so the list needs at least 10
            // cards for page 1 and 6 for page 0.
            if(gridPosition < 10){
                holder.luckyLayout.setVisibility(View.GONE);
                holder.numbersCardView.setSelectedNumbers(
                		BetHelper.getNumbersSelected(_cards.get(gridPosition).getNumbers()));
                holder.numbersCardView.invalidate();
                holder.numbersCardView.setVisibility(View.VISIBLE);
                holder.numbersCardView.setEnabled(false);
                holder.numbersCardView.setClickable(false);
                holder.numbersCardView.setVerticalScrollBarEnabled(false);
                holder.numbersCardView.setHideCardNumbers(showNumbers);
                holder.icon.setVisibility(View.GONE);
                holder.viewBackground.setVisibility(View.GONE);
            }else if(gridPosition == 10){
                holder.numbersCardView.setVisibility(View.GONE);
                // The lucky card shows one selected number, the helper's lucky number.
                List<Integer> luckyNumber = new LinkedList<Integer>();
                luckyNumber.add((_betHelper.getLuckyNumber()));
                holder.luckyNumbers.setSelectedNumbers(luckyNumber);
                holder.luckyNumbers.invalidate();
                holder.luckyLayout.setVisibility(View.VISIBLE);
                holder.luckyNumbers.setVerticalScrollBarEnabled(false);
                holder.luckyNumbers.setHideCardNumbers(showNumbers);
                holder.icon.setVisibility(View.GONE);
                holder.viewBackground.setVisibility(View.GONE);
            }else if(gridPosition == ICON_POSITION){
                holder.icon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the cards' layout space under the icon.
                holder.numbersCardView.setVisibility(View.INVISIBLE);
                holder.luckyLayout.setVisibility(View.INVISIBLE);
                holder.viewBackground.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    	
    	/**
    	 * Scans the corners in order and returns the first cell whose box, at the common size with
    	 * inclusive edges, contains the point. The result is an adapter position, which
    	 * onItemClick then shifts. With 300 × 200 cells at (0,0) and (300,0), a tap at (350,50)
    	 * gives 1. Before any layout the size is zero, so only an exact corner matches.
    	 */
    	public int getPositionByPoint(int x, int y){
    		
    		int index = 0;
    		
    		for (Point point : starPoints) {
    			if(point != null &&
    					x >= point.x &&
    					x <= point.x + commonWidth &&
    					y >= point.y &&
    					y <= point.y + commonHeigth)
    				return index;
    			
    			index++;
			}
    		return -1;
    	}
    	
    	@Override
    	public void notifyDataSetChanged()
    	{
    		super.notifyDataSetChanged();
    	}
    }
}
