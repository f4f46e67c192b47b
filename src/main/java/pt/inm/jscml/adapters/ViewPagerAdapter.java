package pt.inm.jscml.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * <p>
 * This class is the adapter used for the pagination of a ViewPager
 * </p>
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> _items;
    /**
     * Views keyed by page position, kept so that a re-instantiated page can reuse its earlier
     * view.
     */
    private SparseArray<View> _views;

    /**
     * <p>
     * Default constructor
     * </p>
     * @param items The items to be shown
     */
    public ViewPagerAdapter(List<T> items) {
        super();
        _items = items;
        _views = new SparseArray<>();
    }

    /**
     * <p>
     * Getter of the item
     * </p>
     * @param position The position of the item wanted
     * @return The item wanted
     */
    public T getItem(int position) {
        return _items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When the cache holds more entries than position, its view for that key (or null) is
        // offered to getView as oldView.
        View view = _views.size() > position ? _views.get(position) : null;
        view = getView(container, position, view);
        _views.put(position, view);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * <p>
     * Getter of the view at
     * </p>
     * @param parent        Parent layout
     * @param position      The current position
     * @param oldView       The old view if is any
     * @return View
     */
    protected abstract View getView(ViewGroup parent, int position, View oldView);

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity is the match.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The cached view for this position is dropped together with the page.
        _views.remove(position);
    }
}
