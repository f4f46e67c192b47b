/*
 * Shows a title-less dialog where the user picks either simple or multiple bets, each with its own
 * number picker, and toggles a blind-key option. All state lives in the views' selected and
 * enabled flags. The click handlers flip those flags, and nothing is read back or returned from
 * the dialog in this code. The close image dismisses it.
 */
package pt.inm.jscml.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.simonvt.numberpicker.NumberPicker;

import pt.inm.jscml.R;

public class SettingsDialog extends DialogFragment
{
    /**
     * Takes no arguments, so the fragment's content comes from the layout alone.
     */
    public static SettingsDialog newInstance()
    {
        SettingsDialog f = new SettingsDialog();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        LayoutInflater minflater = LayoutInflater.from(getActivity());

        // Inflate the layout to use as dialog or embedded fragment
        final View view = minflater.inflate(R.layout.dialog_settings_bet, container, false);
        final NumberPicker npSimple = (NumberPicker) view.findViewById(R.id.numberPickerSimple);
        final NumberPicker npMultiple = (NumberPicker) view.findViewById(R.id.numberPickerMultiple);
        final TextView simpleBet = (TextView) view.findViewById(R.id.simple_bets);
        final TextView multipleBet = (TextView) view.findViewById(R.id.multiple_bets);
        final TextView blindBet = (TextView) view.findViewById(R.id.blind_key);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();

            }
        });
        
        // Simple and multiple act as a two-way switch: selecting one deselects the other and
        // enables only its picker. Until one is tapped, both pickers keep the enabled state they
        // have in the layout.
        simpleBet.setOnClickListener(new View.OnClickListener()
        {
        
            @Override
            public void onClick(View v)
            {
                simpleBet.setSelected(true);
                multipleBet.setSelected(false);
                npMultiple.setEnabled(false);
                npSimple.setEnabled(true);
                
            }
        });
        
        multipleBet.setOnClickListener(new View.OnClickListener()
        {
        
            @Override
            public void onClick(View v)
            {
                simpleBet.setSelected(false);
                multipleBet.setSelected(true);
                npMultiple.setEnabled(true);
                npSimple.setEnabled(false);
                
            }
        });
        
        // The blind key toggles on each tap, independently of the simple/multiple choice.
        blindBet.setOnClickListener(new View.OnClickListener()
        {
        
            @Override
            public void onClick(View v)
            {
                blindBet.setSelected(!blindBet.isSelected());
                
            }
        });
        
        // The range is set before the displayed labels because NumberPicker looks a label up at
        // index value minus min. The simple array must therefore hold at least five entries and
        // the multiple array at least eight.
        npSimple.setMinValue(0);
        npSimple.setMaxValue(4);
        
        npMultiple.setMinValue(0);
        npMultiple.setMaxValue(7);
        
        npSimple.setDisplayedValues(getResources().getStringArray(R.array.singleBetsOptions));
        npMultiple.setDisplayedValues(getResources().getStringArray(R.array.multipleBetsOptions));

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The no-title feature is requested on the new dialog before the fragment sets the
        // inflated view as its content, because window features cannot be requested once content
        // is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
