/*
 * Shows a full-screen layer of tooltips passed in by the caller and closes on any tap. The list
 * arrives as a parcelable extra under TOOLTIPS and is handed once to the TooltipsView in onCreate.
 * A click on that view ends the screen with a slide-out animation.
 */
package pt.inm.jscml.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.views.TooltipsView;
import pt.inm.jscml.views.tooltips.Tooltip;

public class TooltipsScreen extends Screen {

    private static final String TAG = TooltipsScreen.class.getSimpleName();

    /**
     * Extra key built from the class name, giving "TooltipsScreenTooltips"; callers must store the
     * list under this exact constant.
     */
    public static final String TOOLTIPS = TAG+"Tooltips";


    private ArrayList<Tooltip> _tooltips;

    private TooltipsView _tooltipsView;


    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.tooltips);

        Intent intent = getIntent();
        _tooltips = intent.getParcelableArrayListExtra(TOOLTIPS);

        _tooltipsView = (TooltipsView) findViewById(R.id.tooltips);
        _tooltipsView.addTooltips(_tooltips);
        _tooltipsView.setOnClickListener(new View.OnClickListener() {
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
