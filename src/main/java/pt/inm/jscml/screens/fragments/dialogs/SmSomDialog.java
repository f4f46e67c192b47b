/*
 * Shows a dismissible dialog summarising a Raffle: a logo, its total code count and a line with
 * its draw number, weekday and date. newInstance packs the raffle and a next-contest flag into the
 * fragment arguments, and onCreate unpacks them into fields. onCreateView binds the views, then
 * fills them through populateSm when the raffle is an Sm and through populateSom otherwise. The OK
 * label and the close icon both dismiss it. When dates are missing, either fill method shows a
 * fixed no-data message instead of the draw line.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.Raffle;
import pt.inm.jscml.entities.Sm;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;

public class SmSomDialog extends DialogFragment {

    private static final String TAG = "SmSomDialog";

    /**
     * Bundle keys for the raffle and the next-contest flag; newInstance writes both and onCreate
     * reads them back.
     */
    private static final String KEY_RAFFLE = TAG + "keyRaffle";
    private static final String KEY_NEXT = TAG + "keyNext";
    /**
     * SimpleDateFormat pattern with a two-digit day and month and a four-digit year, separated by
     * slashes.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Only populateSom reads this; true switches the draw line to the next contest's date and
     * number.
     */
    private boolean showNextContest;
    private Raffle raffle;

    private ImageView ivLogo;
    private TextView tvInfo;
    private TextView tvCodes;

    /**
     * Passing the values through setArguments, not fields, lets the framework rebuild the fragment
     * with the same raffle after it is recreated.
     */
    public static SmSomDialog newInstance(Raffle raffle, boolean isNextContest) {
        SmSomDialog f = new SmSomDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RAFFLE, raffle);
        bundle.putBoolean(KEY_NEXT, isNextContest);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Relies on the Bundle that newInstance sets; getArguments returns null for a fragment
        // built any other way.
        raffle = bundle.getParcelable(KEY_RAFFLE);
        showNextContest = bundle.getBoolean(KEY_NEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sm_som, container, false);

        final ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        final CustomTextView ok = (CustomTextView) v.findViewById(R.id.dialog_alert_ok);
        ivLogo = (ImageView) v.findViewById(R.id.iv_logo);
        tvInfo = (TextView) v.findViewById(R.id.tv_info);
        tvCodes = (TextView) v.findViewById(R.id.tv_codes);

        // The OK label and the close icon each get a fresh listener that only dismisses; nothing
        // is sent back to the caller.
        ok.setOnClickListener(getListener());
        ivClose.setOnClickListener(getListener());

        // The type test picks the content, not the flag: an Sm gets the Sm logo and style, and
        // every other Raffle takes the Som branch.
        if(raffle instanceof Sm) {
            populateSm();
        } else {
            populateSom();
        }

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Not retained, so after a configuration change the fragment is rebuilt from its arguments
        // instead of being kept.
        setRetainInstance(false);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when only its
        // view is torn down; onAttach sets retain to false, so this branch is not taken here.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    private void populateSm() {
        int codes = raffle.getTotalCodes();
        tvCodes.setText(String.valueOf(codes));
        ivLogo.setImageResource(R.drawable.logo_milhao_principal);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String date;
        String dayOfTheWeek;
        String compositeNumber;

        // The draw line needs both dates and an active current contest. If any check fails, only
        // the no-data text is shown, while the code count and the logo set above stay.
        if(raffle.getBetDate() == null || raffle.getBetCloseDate() == null || !raffle.isCurrentActive()) {
            tvInfo.setText(getString(R.string.som_som_dialog_no_data));
        } else {
            date = sdf.format(raffle.getBetDate());
            dayOfTheWeek = SantaCasaUtils.formatDayOfTheWeek(raffle.getBetDate());
            compositeNumber = raffle.getCompositeNumber();

            // The text is joined from three parts with single spaces between them: the first label
            // filled with the composite number, the second label styled through SantaCasaUtils
            // with SmTextAppearance, and the third label filled with the weekday and the date.
            SpannableStringBuilder ssb = new SpannableStringBuilder()
                    .append(String.format(getString(R.string.joker_date_label), compositeNumber))
                    .append(" ")
                    .append(SantaCasaUtils.formatString(getActivity().getApplicationContext(), R.string.joker_date_label2, R.style.SmTextAppearance))
                    .append(" ")
                    .append(String.format(getString(R.string.joker_date_label3), dayOfTheWeek, date));
            // subSequence over the whole builder hands the TextView a CharSequence that keeps the
            // style spans.
            tvInfo.setText(ssb.subSequence(0, ssb.length()));
        }
    }

    private void populateSom() {
        int codes = raffle.getTotalCodes();
        tvCodes.setText(String.valueOf(codes));
        ivLogo.setImageResource(R.drawable.logo_chuva_milionarios_principal);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String date;
        String dayOfTheWeek;
        String compositeNumber;

        // Both dates must be set even though each branch below formats only one of them; unlike
        // populateSm, there is no active-contest check.
        if(raffle.getBetDate() == null || raffle.getNextContestDate() == null) {
            tvInfo.setText(getString(R.string.som_som_dialog_no_data));
        } else if(showNextContest) {
            date = sdf.format(raffle.getNextContestDate());
            dayOfTheWeek = SantaCasaUtils.formatDayOfTheWeek(raffle.getNextContestDate());
            compositeNumber = raffle.getNextCompositeNumber();

            SpannableStringBuilder ssb = new SpannableStringBuilder()
                    .append(String.format(getString(R.string.joker_date_label), compositeNumber))
                    .append(" ")
                    .append(SantaCasaUtils.formatString(getActivity().getApplicationContext(), R.string.joker_date_label2, R.style.SomTextAppearance))
                    .append(" ")
                    .append(String.format(getString(R.string.joker_date_label3), dayOfTheWeek, date));
            tvInfo.setText(ssb.subSequence(0, ssb.length()));
        } else {
            // The default mode uses the same bet date and composite number as populateSm and
            // differs only in the Som text style.
            date = sdf.format(raffle.getBetDate());
            dayOfTheWeek = SantaCasaUtils.formatDayOfTheWeek(raffle.getBetDate());
            compositeNumber = raffle.getCompositeNumber();

            SpannableStringBuilder ssb = new SpannableStringBuilder()
                    .append(String.format(getString(R.string.joker_date_label), compositeNumber))
                    .append(" ")
                    .append(SantaCasaUtils.formatString(getActivity().getApplicationContext(), R.string.joker_date_label2, R.style.SomTextAppearance))
                    .append(" ")
                    .append(String.format(getString(R.string.joker_date_label3), dayOfTheWeek, date));
            tvInfo.setText(ssb.subSequence(0, ssb.length()));
        }
    }

    /**
     * Each call returns a new listener; it holds no state, so sharing one listener would behave
     * the same.
     */
    private android.view.View.OnClickListener getListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
