/*
 * Bundles a label, an image resource id and a click listener for one bet option; all three are set
 * at construction and only read afterwards.
 */
package pt.inm.jscml.entities;

import android.view.View;

public class BetOption {
    private String      _name;
    private int         _imgRsc;
    private View.OnClickListener _onClickListener;

    public BetOption(String name, int imgRsc, View.OnClickListener onClickListener) {
        _name = name;
        _imgRsc = imgRsc;
        _onClickListener = onClickListener;
    }

    public String getName () {
        return _name;
    }

    public int getImgRsc () {
        return _imgRsc;
    }

    public View.OnClickListener getOnClickListener () {
        return _onClickListener;
    }
}
