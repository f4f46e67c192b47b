/*
 * A menu option for logging out, built like any MenuOption but with its own click handling.
 */
package pt.inm.jscml.entities;

import android.view.View;

import pt.inm.jscml.screens.MainScreen;

public class LogOutMenuOption extends MenuOption {

    public LogOutMenuOption(MainScreen mainScreen, String title, int titleResId, int iconId, View.OnClickListener onClickListener){
        super(mainScreen, title, titleResId, iconId, onClickListener);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // Returns a new listener on every call. It first runs the listener given at construction,
        // if there is one, and then marks this option selected, so selection happens even with a
        // null listener.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_onClickListener != null){
                    _onClickListener.onClick(view);
                }
                setSelected(true);
            }
        };
    }
}
