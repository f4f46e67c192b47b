/*
 * Runs an intro pager of feature slides and lets the user leave by logging in, registering or
 * closing. Each exit first saves whether the remember toggle is selected, then finishes. Login and
 * register also return LOGIN or REGISTER as both the result code and the RESULT extra, so the
 * caller can read either. The pager pairs six drawables with six titles and six subtitles by
 * position. A new-features dialog is requested after the views and listeners are set up.
 */
package pt.inm.jscml.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.helpers.NewFeaturesHelper;
import pt.inm.jscml.views.CustomTextView;

public class WalkthroughScreen extends Screen {

    private static final String TAG = WalkthroughScreen.class.getSimpleName();

    public static final String RESULT = "result";
    /**
     * These are distinct ints that let a caller tell the two exits apart; a close sets no result,
     * so the caller gets the default cancelled code.
     */
    public static final int LOGIN = 123;
    public static final int REGISTER = 321;

    private ViewPager _photoViewPager;
    private CirclePageIndicator _photoPagerIndicator;
    private PhotoPagerAdapter _photoPagerAdapter;


    private CustomTextView _register;
    private CustomTextView _login;
    private View _close;
    private View _dummyActionBar;
    private CustomTextView _remember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.walkthrough);
        super.onCreate(savedInstanceState);

        doFindViews();
        doAddListeners();

        NewFeaturesHelper.showNewFeaturesAlertDialog(this);
    }

    private void doFindViews() {
        _photoViewPager = (ViewPager) findViewById(R.id.walktrough_pager);
        _photoPagerIndicator = (CirclePageIndicator)findViewById(R.id.walktrough_indicator);
        _register = (CustomTextView) findViewById(R.id.walktrough_register);
        _login = (CustomTextView) findViewById(R.id.walktrough_login);
        _close = findViewById(R.id.walktrough_close);
        _dummyActionBar = findViewById(R.id.dummy_action_bar);
        _remember = (CustomTextView) findViewById(R.id.walkthrough_remember);
    }

    protected void doAddListeners() {
        // When logged in, the placeholder bar is hidden but still takes up its space, since
        // INVISIBLE keeps the layout unlike GONE.
        if (SCApplication.getInstance().isLogin()) {
            _dummyActionBar.setVisibility(View.INVISIBLE);
        }

        _login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(RESULT, LOGIN);
                // The result must be set before finish() so that the caller receives it.
                setResult(LOGIN, intent);

                // Persists the current toggle state; register and close do the same before
                // finishing, so the choice is kept whichever way the user leaves.
                SCApplication.getInstance().setWalkthroughPersistentData(_remember.isSelected());


                finish();
            }
        });

        _register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra(RESULT, REGISTER);
                setResult(REGISTER, intent);

                SCApplication.getInstance().setWalkthroughPersistentData(_remember.isSelected());
                finish();
            }
        });

        _close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SCApplication.getInstance().setWalkthroughPersistentData(_remember.isSelected());
                finish();
            }
        });

        _remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's state lives only in the view's selected flag, which each exit
                // reads.
                _remember.setSelected(!_remember.isSelected());
            }
        });

        //Intial state
        if(SCApplication.getInstance().isWalkthroughEnabled()) {
            // Starts selected when the walkthrough is currently enabled; otherwise the state is
            // left as the layout sets it.
            _remember.setSelected(true);
        }

        prepareImageAdapter();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a garbage collection when the system reports low memory.
        System.gc();
    }

    @Override
    protected String doGetTag() {
        return TAG;
    }

    /**
     * Slides are shown in this order, and each position indexes this list and both the titles and
     * subTitles arrays. All three must keep the same length and order; for example, position 1
     * shows the quickpin image with title 2 and subtitle 2.
     */
    private void prepareImageAdapter() {
        ArrayList<Integer> fragments = new ArrayList<Integer>();

        fragments.add(R.drawable.icon_walk_eurodreams);
        fragments.add(R.drawable.icon_walk_quickpin);
        fragments.add(R.drawable.icon_walk_autochoice);
        fragments.add(R.drawable.icon_walk_raspadinha);
        fragments.add(R.drawable.icon_walk_validacaodepremios);
        fragments.add(R.drawable.icon_walk_qrcode);

        _photoPagerAdapter = new PhotoPagerAdapter(fragments);

        _photoViewPager.setAdapter(_photoPagerAdapter);
        // Keeps one page on each side of the current one alive, which limits how many decoded
        // images are held at once.
        _photoViewPager.setOffscreenPageLimit(1);
        _photoPagerIndicator.setViewPager(_photoViewPager);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

    private class PhotoPagerAdapter extends ViewPagerAdapter<Integer> {

        /**
         * Built when the adapter is created, so the strings are resolved once from the activity's
         * resources.
         */
        String[] titles = {getString(R.string.walktrough_title_1), getString(R.string.walktrough_title_2),
                           getString(R.string.walktrough_title_3), getString(R.string.walktrough_title_4),
                           getString(R.string.walktrough_title_5), getString(R.string.walktrough_title_6),};

        String[] subTitles = {getString(R.string.walktrough_sub_title_1), getString(R.string.walktrough_sub_title_2),
                           getString(R.string.walktrough_sub_title_3), getString(R.string.walktrough_sub_title_4),
                           getString(R.string.walktrough_sub_title_5), getString(R.string.walktrough_sub_title_6),};

        public PhotoPagerAdapter(ArrayList<Integer> fragments) {
            super(fragments);
        }

        @Override
        protected View getView(ViewGroup parent, int position, View convertView) {
            ViewHolder holder;
            // When no recycled view is passed, inflates a fresh page and looks up its three views;
            // otherwise reuses the holder stored as the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.walktrough_pager, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.walktrough_title);
                holder.subtitle = (TextView)convertView.findViewById(R.id.walktrough_sub_title);
                holder.image = (ImageView)convertView.findViewById(R.id.walkthrough_image);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.title.setText(titles[position]);

            holder.subtitle.setText(subTitles[position]);

            // getItem(position) supplies the drawable resource id stored in the list at that
            // position.
            holder.image.setImageDrawable(getResources().getDrawable((getItem(position))));

            return convertView;
        }


        public class ViewHolder {
            public TextView title;
            public TextView subtitle;
            public ImageView image;
        }

    }
}
