package pt.inm.jscml.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import pt.inm.jscml.entities.TotolotoBetCard;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.screens.fragments.gamesandbets.TotolotoPagerFragment;

/**
 * <p>
 * Adapter for viewpager
 * </p>
 */
public class TotolotoCardsAdapter extends FragmentStatePagerAdapter {
    /**
     * The pager always has exactly two pages: position 0, and position 1, which is held in _frag2.
     */
    private ArrayList<TotolotoBetCard> _betCards;
    private TotolotoBetHelper _betHelper;
    private TotolotoPagerFragment _frag1;
    private TotolotoPagerFragment _frag2;
    private int _pagerHeight;

    /**
     * <p>
     * Default constructor
     * </p>
     * @param fm                    The fragment manager
     * @param betCards              Current bet cards
     * @param betsHelper            Current bets helper
     * @param itemHeight            Viewpager height
     */
    public TotolotoCardsAdapter(FragmentManager fm, ArrayList<TotolotoBetCard> betCards, TotolotoBetHelper betsHelper, int itemHeight) {
        super(fm);
        this._betCards = betCards;
        this._betHelper = betsHelper;
        this._pagerHeight = itemHeight;
    }

    /**
     * <p>
     * Will return the current instance of Totoloto Fragment according to current position
     * </p>
     * @param position          Current position
     * @return                  An instance of a Totoloto Fragment
     */
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment and keeps the latest one per page, so
        // notifyDataSetChanged can reach the fragments currently in use.
        if(position == 0) {
            _frag1 =  TotolotoPagerFragment.newInstance(position, _betCards, _betHelper, _pagerHeight);
        } else {
            _frag2 =  TotolotoPagerFragment.newInstance(position, _betCards, _betHelper, _pagerHeight);
        }

        return position == 0 ? _frag1 : _frag2;
    }

    /**
     * <p>
     * Force update to fragments
     * </p>
     */
    @Override
    public void notifyDataSetChanged(){
        // The pager refreshes first, then each page built so far refreshes its own data; a null
        // field means that page was never created.
        super.notifyDataSetChanged();
        if (_frag1 != null) {
            _frag1.notifyDataSetChanged();
        }

        if (_frag2 != null) {
            _frag2.notifyDataSetChanged();
        }
    }

    /**
     * <p>
     * Get count of fragments
     * </p>
     */
    @Override
    public int getCount() {
        return 2;
    }
}
