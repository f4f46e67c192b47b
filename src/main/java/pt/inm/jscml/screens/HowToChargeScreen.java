/*
 * Shows a static page whose only control is a close image that finishes the activity with a
 * slide-out-right exit animation.
 */
package pt.inm.jscml.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import pt.inm.jscml.R;

public class HowToChargeScreen extends Screen {

    private static final String TAG = HowToChargeScreen.class.getName();

    private ImageView _closeButton;

    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.how_to_charge_activity);

        // The views must be looked up first, since addListeners attaches the click handler to the
        // image found here.
        findViews();

        addListeners();

    }


    private void findViews() {
        _closeButton = (ImageView) findViewById(R.id.closeImageView);
    }

    private void addListeners() {
        _closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }
}
