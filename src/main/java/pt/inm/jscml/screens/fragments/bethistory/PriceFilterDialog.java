/*
 * Dialog that lists filter values in a RecyclerView and passes the chosen value back to whoever
 * opened it. newInstance packs the current and previous ItemFilterWrapper into the arguments and
 * records the target fragment. The lifecycle then sets _screen in onAttach, reads the wrappers in
 * onCreate, sets the title in onCreateView, and builds the list in onActivityCreated, which needs
 * _screen and _recyclerView from the earlier steps. A row click comes back through onItemClick, is
 * forwarded to the target fragment or else to the activity, and closes the dialog.
 */
package pt.inm.jscml.screens.fragments.bethistory;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ListFilterValuesAdapter;
import pt.inm.jscml.entities.ItemFilterWrapper;
import pt.inm.jscml.interfaces.OnItemClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.decorators.DividerItemDecoration;

public class PriceFilterDialog extends DialogFragment implements OnItemClickListener {

    private static final String ITEM_FILTER_WRAPPER_PREV_ARG_KEY       = "ITEM_FILTER_WRAPPER_PREV_ARG_KEY";
    private static final String ITEM_FILTER_WRAPPER_CURRENT_ARG_KEY   = "ITEM_FILTER_WRAPPER_CURRENT_ARG_KEY";

    private ItemFilterWrapper _itemFilterWrapperCurrent;
    private ItemFilterWrapper _itemFilterWrapperPrev;
    private RecyclerView _recyclerView;
    private Screen _screen;

    /**
     * Both wrappers go into the bundle as Parcelables. The request code 0 is not read anywhere
     * here, because the result goes back through OnItemClickListener.
     */
    public static PriceFilterDialog newInstance(Fragment target, ItemFilterWrapper itemFilterWrapperCurrent, ItemFilterWrapper itemFilterWrapperPrev) {
        Bundle args = new Bundle();
        args.putParcelable(ITEM_FILTER_WRAPPER_CURRENT_ARG_KEY , itemFilterWrapperCurrent);
        args.putParcelable(ITEM_FILTER_WRAPPER_PREV_ARG_KEY , itemFilterWrapperPrev);

        PriceFilterDialog f = new PriceFilterDialog();
        f.setArguments(args);
        f.setTargetFragment(target, 0);

        return f;
    }

    @Override
    public void onCreate(Bundle aSavedInstanceBundle) {
        super.onCreate(aSavedInstanceBundle);

        Bundle args = getArguments();

        _itemFilterWrapperCurrent = args.getParcelable(ITEM_FILTER_WRAPPER_CURRENT_ARG_KEY);
        _itemFilterWrapperPrev     = args.getParcelable(ITEM_FILTER_WRAPPER_PREV_ARG_KEY);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must be a MainScreen; any other activity makes this cast throw
        // ClassCastException.
        _screen = (MainScreen) activity;

        // Retaining the instance keeps this fragment object, and so its fields, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycle_view_filter, container, false);

        findView(v);
        addListeners();

        return v;
    }

    private void findView(View view) {
        View div = view.findViewById(R.id.recycle_view_filter_div);
        div.setVisibility(View.VISIBLE);

        _recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view_filter_recycle_view);

        CustomTextView title = (CustomTextView) view.findViewById(R.id.recycle_view_filter_custom_text_view);
        // The title text is the resource id held by the current wrapper.
        title.setText(_itemFilterWrapperCurrent.getTitleId());
        title.setVisibility(View.VISIBLE);
    }

    private void addListeners() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_screen);
        _recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(_screen, R.drawable.decorator_list_instant_filter));
        _recyclerView.addItemDecoration(itemDecoration);

        // The adapter receives both wrappers, and this dialog is passed to it as the
        // OnItemClickListener that onItemClick implements.
        ListFilterValuesAdapter filterValuesAdapter = new ListFilterValuesAdapter(_itemFilterWrapperCurrent, _itemFilterWrapperPrev, this);
        _recyclerView.setAdapter(filterValuesAdapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceBundle) {
        Dialog dialog = super.onCreateDialog(savedInstanceBundle);
        // The title bar is removed here, before DialogFragment gives the dialog its content view,
        // which requestFeature requires; the layout draws its own title instead.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onItemClick(String instantDrawFilterId, int position) {
        // The target fragment is tried first and the activity second. One of them must implement
        // OnItemClickListener, because the call below has no null check. The dialog is dismissed
        // only after the listener returns.
        Object target = getTargetFragment();
        OnItemClickListener listener = (target instanceof OnItemClickListener)? (OnItemClickListener) target : null;
        if (listener == null) {
            target = getActivity();
            listener = (target instanceof OnItemClickListener)? (OnItemClickListener) target : null;
        }

        listener.onItemClick(instantDrawFilterId, position);
        dismiss();
    }
}
