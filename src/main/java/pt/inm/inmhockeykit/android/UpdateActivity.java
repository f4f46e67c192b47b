/*
 * Shows the update screen: the application name with an optional icon, the listed versions newest
 * first with their notes, and a button that queues the APK download with the system
 * DownloadManager. A receiver registered in onCreate and removed in onDestroy waits for the
 * completion broadcast of that download, opens the package installer on the file and closes the
 * screen. _downloadId is the shared state: -1 means nothing is pending, and it is saved across
 * recreation. Before Android 10 the download first needs the storage permission, and a refusal
 * offers a retry dialog.
 */
package pt.inm.inmhockeykit.android;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import pt.inm.inmhockeykit.android.communication.entities.AppVersionEntity;
import pt.inm.inmhockeykit.android.dialogs.ConfirmDialogFragment;
import pt.inm.inmhockeykit.android.managers.PermissionManager;
import pt.inm.jscml.R;

/**
 * Lists the versions newer than the installed one and downloads the APK through the system
 * DownloadManager. When the download completes the package installer is opened on it.
 * Started by HockeyKit with the version list ("json"), the APK URL (URL_ARG) and the application
 * name (APP_NAME_ARG).
 */
public class UpdateActivity extends FragmentActivity {
    private static final String TAG = UpdateActivity.class.getSimpleName();

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final String PERMISSION_DIALOG_TAG = "UpdateActivity::PermissionDialog";
    private static final String DOWNLOAD_ID_STATE = "UpdateActivity::DownloadId";

    /**
     * Drawable shown beside the application name. Set by HockeyKit.checkForUpdate.
     */
    public static int iconDrawableId;

    private ArrayList<AppVersionEntity> _versionList;
    private String _apkUrl;
    private String _appName;

    /**
     * -1 while no download is pending; otherwise the id returned by DownloadManager.enqueue, which
     * is compared with the id in each completion broadcast.
     */
    private long _downloadId = -1;
    private Button _downloadButton;

    private final BroadcastReceiver _downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast names the download that finished, so broadcasts for downloads whose id
            // differs from _downloadId are ignored.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == _downloadId) {
                onDownloadComplete();
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra leaves the list null; buildContentView then shows only the header and
        // the button.
        _versionList = (ArrayList<AppVersionEntity>) intent.getSerializableExtra("json");
        _apkUrl = intent.getStringExtra(HockeyKit.URL_ARG);
        _appName = intent.getStringExtra(HockeyKit.APP_NAME_ARG);

        // The view must be built before the saved state is restored, because restoring sets the
        // enabled state of _downloadButton, which buildContentView creates.
        setContentView(buildContentView());

        if (savedInstanceState != null) {
            _downloadId = savedInstanceState.getLong(DOWNLOAD_ID_STATE, -1);
            // A download that was still pending when the activity was recreated keeps the button
            // disabled until its completion broadcast arrives.
            _downloadButton.setEnabled(_downloadId == -1);
        }

        // The receiver is exported so the broadcast sent by the system DownloadManager reaches it.
        ContextCompat.registerReceiver(this, _downloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping the pending id lets the recreated activity still recognise the completion
        // broadcast of the download it started.
        outState.putLong(DOWNLOAD_ID_STATE, _downloadId);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver never outlives the activity.
        unregisterReceiver(_downloadCompleteReceiver);
        super.onDestroy();
    }

    private View buildContentView() {
        // 16dp scaled to the screen density, for example 32 pixels at density 2.
        int padding = dpToPx(16);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);

        // 0 is the default of the static field and means no icon was set, so the header then holds
        // only the name.
        if (iconDrawableId != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(iconDrawableId);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(48), dpToPx(48));
            iconParams.rightMargin = padding;
            header.addView(icon, iconParams);
        }

        TextView appName = new TextView(this);
        appName.setText(_appName);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        header.addView(appName);

        content.addView(header);

        // The list arrives sorted by ascending version, so the newest version is shown first.
        if (_versionList != null) {
            for (int i = _versionList.size() - 1; i >= 0; i--) {
                AppVersionEntity version = _versionList.get(i);

                TextView title = new TextView(this);
                title.setText(getString(R.string.update_version_title, version.getShortversion(), version.getVersion()));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setPadding(0, padding, 0, 0);
                content.addView(title);

                if (version.getNotes() != null) {
                    TextView notes = new TextView(this);
                    // Notes are HTML and are rendered with their markup instead of being shown as
                    // raw tags.
                    notes.setText(Html.fromHtml(version.getNotes()));
                    content.addView(notes);
                }
            }
        }

        _downloadButton = new Button(this);
        _downloadButton.setText(R.string.update_download_button);
        _downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndDownload();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        content.addView(_downloadButton, buttonParams);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        return scrollView;
    }

    /**
     * Writing to the public Downloads folder needs the storage permission only before Android 10.
     */
    private void checkPermissionAndDownload() {
        // From Android 10 the download starts at once. Before that it starts only when
        // checkForPermissionAndRequest returns true; otherwise it waits for
        // onRequestPermissionsResult with the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || PermissionManager.checkForPermissionAndRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PermissionManager.WRITE_EXTERNAL_STORAGE_PERMISSION_ID)) {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to the superclass; a refusal of the storage
        // permission shows a dialog whose positive button runs the check again.
        if (requestCode == PermissionManager.WRITE_EXTERNAL_STORAGE_PERMISSION_ID) {
            if (PermissionManager.checkPermissionResult(grantResults)) {
                startDownload();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void showPermissionDeniedDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getString(R.string.update_permission_title),
                getString(R.string.update_permission_message),
                getString(R.string.update_permission_retry),
                getString(R.string.update_dialog_negative_button),
                this);
        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                checkPermissionAndDownload();
            }
        });
        dialog.show(getSupportFragmentManager(), PERMISSION_DIALOG_TAG);
    }

    private void startDownload() {
        HockeyKit.dLog(TAG, "Downloading " + _apkUrl);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(_apkUrl));
        request.setTitle(_appName);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads folder, named after the application with
        // HockeyKit.APK_FORMAT as the extension; the notification stays visible after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, _appName + "." + HockeyKit.APK_FORMAT);

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download runs in the system service, and its id is kept for
        // matching the completion broadcast.
        _downloadId = downloadManager.enqueue(request);

        // One download at a time.
        _downloadButton.setEnabled(false);
    }

    private void onDownloadComplete() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The URI is read before the id is reset. It is null when the download failed or its file
        // is missing.
        Uri apkUri = downloadManager.getUriForDownloadedFile(_downloadId);
        // The id is cleared and the button re-enabled before the outcome is checked, so a failed
        // download can be retried.
        _downloadId = -1;
        _downloadButton.setEnabled(true);

        if (apkUri == null) {
            HockeyKit.eLog(TAG, "Download failed");
            return;
        }

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, APK_MIME_TYPE);
        // The installer runs in its own task and is granted read access to the content URI of the
        // downloaded file.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);

        // The update screen closes once the installer is open.
        finish();
    }

    private int dpToPx(int dp) {
        // The converted size is truncated to whole pixels, for example 48dp at density 1.5 gives
        // 72.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
