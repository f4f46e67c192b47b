/*
 * Shows a live barcode scanner and hands the camera and decoding work to the ZXing embedded
 * CaptureManager. onCreate builds the view, configures the manager from the launching intent and
 * starts decoding. Each later lifecycle callback is passed on to the manager so its state follows
 * the activity's. A cancel view simply finishes the screen.
 */
package pt.inm.jscml.components.BarCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.Screen;

public class BarCodeCaptureActivity extends Screen {


    private CompoundBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private View _bar_code_scanner_cancel;
    private static final String TAG = "BarCodeCaptureActivity";

    @Override
    public String doGetTag() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_much_i_earn_bar_code_scanner);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);

        // Blanks the scanner view's built-in status prompt.
        TextView statusTextView = barcodeScannerView.findViewById(R.id.zxing_status_view);
        statusTextView.setText("");

        capture = new CaptureManager(this, barcodeScannerView);

        // The beep option is put on the launching intent before initializeFromIntent, so the
        // manager sees it when it reads its options from that intent.
        Intent intent = getIntent();
        intent.putExtra("BEEP_ENABLED", false);
        capture.initializeFromIntent(intent, savedInstanceState);
        capture.decode();

        _bar_code_scanner_cancel = findViewById(R.id.bar_code_scanner_cancel);
        _bar_code_scanner_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Resume, pause, destroy and save-state are each passed to the capture manager after the
     * superclass call, keeping the manager in step with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }


    /**
     * The scanner view gets each key first; only keys it does not consume reach the default
     * activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return (barcodeScannerView.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

}
