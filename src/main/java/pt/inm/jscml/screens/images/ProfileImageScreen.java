/*
 * Shows a grid of built-in avatars, an optional stored custom photo and a trailing add-picture
 * tile, and returns the chosen image to the caller. The grid list and a parallel string list share
 * indices for every selectable item; the add tile has no string entry. The adapter and the screen
 * share the selection through _toReturn and _currentSelected. On apply, a photo under the app's
 * files directory is copied to ProfileImage.jpg and saved in SCApplication before being returned
 * as the RETURN_PHOTO extra.
 */
package pt.inm.jscml.screens.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.screens.ObtainPhotoScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;

public class ProfileImageScreen extends Screen {

    public static final String TAG = "ProfileImageScreen";
    /**
     * Items drawn by the grid, in display order; the add-picture tile is kept as the last element,
     * and both onActivityResult and getView rely on that position.
     */
    private ArrayList<ImageItem> _imagesArray;

    /**
     * Identifying string for each selectable item at the same index as in _imagesArray; it is one
     * shorter because the add tile has no entry.
     */
    private ArrayList<String> _imagesArrayStringArray;
    private ImageAdapter adapter;
    private ImageView _close;
    private TextView _apply;
    private View _addImage;
    private GridView _imagesGrid;
    /**
     * String of the currently highlighted item; empty means nothing is selected, and apply then
     * sets no result.
     */
    private String _toReturn;
    private ProfileImageScreen _screen;
    private static final int OBTAIN_PHOTO_ID = 10;
    public static final String RETURN_PHOTO = "-:PROFILE_RETURN_PHOTO:-";
    /**
     * String to highlight on the first draw, from the saved choice or the first avatar by default.
     */
    private String _selectedImage;
    /**
     * Most recently decoded photo bitmap from getView, recycled when the screen is closed.
     */
    private Bitmap _bitmap;

    /**
     * Grid entry backed either by a file path (url) or by a drawable id; a null url marks a
     * drawable entry, and the id stays 0 for path entries.
     */
    private class ImageItem {

        private int resourceId;
        private String url;
        private boolean scaleCenter;

        public ImageItem(String url) {
            super();
            this.url = url;
        }

        public ImageItem(int resourceId) {
            super();
            this.resourceId = resourceId;
        }

        public ImageItem(int resourceId, boolean scaleCenter) {
            super();
            this.resourceId = resourceId;
            this.scaleCenter = scaleCenter;
        }

        public String getUrl() {
            return url;
        }

        public int getResourceId() {
            return resourceId;
        }

        public boolean isScaleCenter() {
            return scaleCenter;
        }
    }

    /**
     * Creates a new instance of this screen.
     *
     * @return The screen instance.
     */
    public static ProfileImageScreen newInstance() {
        return new ProfileImageScreen();
    }

    /*
     * Setup the layout, find the views and add the listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.profile_image_dialog);
        super.onCreate(savedInstanceState);
        _screen = this;
        this.doFindViews();
        this.doAddListeners();
    }

    @Override
    public String doGetTag() {
        return ProfileImageScreen.TAG;
    }

    protected void doFindViews() {

        _imagesGrid = findViewById(R.id.gridview_images);
        _close = findViewById(R.id.close_btn);
        _apply = findViewById(R.id.profile_image_apply);
        _addImage = findViewById(R.id.add_photo);
    }

    protected void doAddListeners() {

        // Cleared so that only a highlight in getView or a click fills it.
        _toReturn = "";

        _imagesArrayStringArray = new ArrayList<String>();

        _selectedImage = SCApplication.getInstance().getSelectedProfileImageUrl();
        if (_selectedImage.equals(""))
            _selectedImage = getString(R.string.avatar_laco);

        _imagesArray = new ArrayList<ImageItem>();

        _imagesArray.add(new ImageItem(R.drawable.avatar_laco));
        _imagesArrayStringArray.add(getString(R.string.avatar_laco));

        _imagesArray.add(new ImageItem(R.drawable.avatar_bigode));
        _imagesArrayStringArray.add(getString(R.string.avatar_moustache));

        _imagesArray.add(new ImageItem(R.drawable.avatar_sapatos));
        _imagesArrayStringArray.add(getString(R.string.avatar_sapatos));

        _imagesArray.add(new ImageItem(R.drawable.avatar_sandalia));
        _imagesArrayStringArray.add(getString(R.string.avatar_sandal));

        _imagesArray.add(new ImageItem(R.drawable.avatar_maquina));
        _imagesArrayStringArray.add(getString(R.string.avatar_machine));

        _imagesArray.add(new ImageItem(R.drawable.avatar_tenis));
        _imagesArrayStringArray.add(getString(R.string.avatar_tenis));

        // Added last on purpose: later insertions go before it so it stays at the end.
        _imagesArray.add(new ImageItem(R.drawable.icon_plus_add_picture, true));

        String stored = SCApplication.getInstance().getProfileImageUrl();
        DLog.e(TAG, stored);

        if (!stored.isEmpty()) {
            // Example: six avatars plus the tile give size 7, so the stored photo goes to index 6
            // and the tile moves to 7; its string is appended at index 6, keeping both lists
            // aligned.
            _imagesArray.add(_imagesArray.size() - 1, new ImageItem(stored));
            _imagesArrayStringArray.add(stored);
        }

        adapter = new ImageAdapter();

        _imagesGrid.setAdapter(adapter);

        _close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (_bitmap != null)
                    _bitmap.recycle();

                finish();
            }
        });

        _apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Only file paths inside the app's files directory are copied; avatar name
                    // strings skip this block.
                    if (_toReturn.contains(ProfileImageScreen.this.getFilesDir().getAbsolutePath())) {
                        File from = new File(_toReturn);
                        File to = new File(ProfileImageScreen.this.getFilesDir(), "ProfileImage" + ".jpg");
                        // Skips the copy when the selection already is ProfileImage.jpg, so a file
                        // is never copied onto itself.
                        if (!_toReturn.equals(to.getAbsolutePath())) {
                            copy(from, to);
                            _toReturn = to.getAbsolutePath();
                            SCApplication.getInstance().setProfileImageUrl(_toReturn);
                        }
                    }
                    // The result is set only when something is selected; otherwise the caller gets
                    // the default result.
                    if (!_toReturn.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra(RETURN_PHOTO, _toReturn);
                        setResult(RESULT_OK, intent);
                        SCApplication.getInstance().setSelectedProfileImageUrl(_toReturn);
                    }

                    finish();
                } catch (IOException e) {
                    DLog.e(TAG, "createImageFile exception: " + e.getMessage());
                }
            }
        });

        _addImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProfileImageScreen.this, ObtainPhotoScreen.class);
                // Same request code as the grid tile, which passes false for TO_USE_CAMERA
                // instead.
                intent.putExtra(ObtainPhotoScreen.PHOTO_NAME, "dummy");
                intent.putExtra("TO_USE_CAMERA", true);
                startActivityForResult(intent, OBTAIN_PHOTO_ID);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == OBTAIN_PHOTO_ID) {
            String newItem = data.getStringExtra("returnedPhotoUrl");
            // The tile is at index - 1, so index - 2 is the item just before it: a null url there
            // means no custom photo is in the grid yet.
            int index = _imagesArray.size();
            // Insert before the add button, or replace the previously added custom photo
            if (_imagesArray.get(index - 2).getUrl() == null) {
                // Example: size 7, item 5 is an avatar, so the photo goes in at 6 and its string
                // at 6, the end of the six-entry list.
                _imagesArray.add(index - 1, new ImageItem(newItem));
                _imagesArrayStringArray.add(index - 1, newItem);
            }
            else {
                // A custom photo already sits before the tile, so it is swapped in place, and its
                // string, always the last one, is replaced too.
                _imagesArray.remove(index - 2);
                _imagesArray.add(index - 2, new ImageItem(newItem));
                _imagesArrayStringArray.remove(_imagesArrayStringArray.size() - 1);
                _imagesArrayStringArray.add(newItem);
            }
            // The custom photo's string is always last, so this index is also its grid position;
            // the click happens on the next redraw.
            adapter.setSelected(_imagesArrayStringArray.size() - 1);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies src to dst in 1024-byte chunks, overwriting dst; read returns -1 at end of file,
     * which stops the loop.
     */
    public void copy(File src, File dst) throws IOException {

        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including apply, close and back, so all of them slide out to
        // the right.
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

    /**
     * Draws _imagesArray into the grid and tracks which cell is highlighted; positionToSelect lets
     * onActivityResult request a click on a cell that has not been drawn yet.
     */
    private class ImageAdapter extends BaseAdapter {

        private static final int DEFAULT = -1;
        private int positionToSelect;
        private ImagesHolder _currentSelected;

        public ImageAdapter() {
            super();
            positionToSelect = DEFAULT;
        }

        @Override
        public int getCount() {
            return _imagesArray.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; getView reads _imagesArray directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageItem element = _imagesArray.get(position);
            ImagesHolder holder;
            View rowView = convertView;

            if (rowView == null) {
                holder = new ImagesHolder();
                rowView = getLayoutInflater().inflate(R.layout.images_profile, null);
                holder.image = (ImageView) rowView.findViewById(R.id.image_profile);
                holder.background = rowView.findViewById(R.id.image_profile_background);
                // The layout's own scale type is kept so that a recycled view can drop the
                // CENTER_INSIDE used by the add tile.
                holder.scaleType = holder.image.getScaleType();
                rowView.setTag(holder);
            } else {
                holder = (ImagesHolder) rowView.getTag();
            }

            String url = element.getUrl();
            int resourceId = element.getResourceId();

            // Restores the layout's scale type before the item may override it.
            holder.image.setScaleType(holder.scaleType);
            if (url != null) {
                // Decodes the full file on every draw and replaces the shared _bitmap reference.
                _bitmap = BitmapFactory.decodeFile(url);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), _bitmap);
                holder.image.setImageDrawable(drawable);
            } else {
                 if (element.isScaleCenter()) {
                     holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                 }
                holder.image.setImageResource(resourceId);
            }

            // The size check excludes the add tile, and the null check limits this automatic
            // highlight to the first matching cell drawn.
            if (position<_imagesArrayStringArray.size() && _imagesArrayStringArray.get(position).equals(_selectedImage) && _currentSelected == null) {
                holder.background.setVisibility(View.VISIBLE);
                _currentSelected = holder;
                _toReturn = _imagesArrayStringArray.get(position);
            }

            // The last cell is the add tile: it opens the photo picker with the camera off instead
            // of selecting.
            if (position == _imagesArray.size() - 1) {
                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ProfileImageScreen.this, ObtainPhotoScreen.class);
                        intent.putExtra(ObtainPhotoScreen.PHOTO_NAME, "dummy");
                        intent.putExtra("TO_USE_CAMERA", false);
                        startActivityForResult(intent, OBTAIN_PHOTO_ID);
                    }
                });
            } else {
                // Captured so the listener updates the holder this cell had when it was drawn.
                final ImagesHolder clickHolder = holder;
                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // With nothing highlighted yet, the clicked cell simply becomes the
                        // selection.
                        if (_currentSelected == null) {
                            clickHolder.background.setVisibility(View.VISIBLE);
                            _currentSelected = clickHolder;
                            _toReturn = _imagesArrayStringArray.get(position);
                        } else if (!_currentSelected.equals(clickHolder)) {
                            if (_currentSelected != null) {
                                _currentSelected.background.setVisibility(View.INVISIBLE);
                                _toReturn = "";
                            }
                            clickHolder.background.setVisibility(View.VISIBLE);
                            _currentSelected = clickHolder;
                            _toReturn = _imagesArrayStringArray.get(position);
                        }
                    }
                });
            }
            // A pending request is used once: the position is reset before the simulated click, so
            // later redraws do not click again.
            if (positionToSelect >= 0 && position == positionToSelect) {
                positionToSelect = DEFAULT;
                holder.image.performClick();
            }
            return rowView;
        }

        private class ImagesHolder {

            public ImageView image;
            public View background;
            public ImageView.ScaleType scaleType;
        }

        /**
         * Sets _toReturn at once, so apply returns the new photo even if the grid has not redrawn
         * yet.
         */
        public void setSelected(int pos) {
            positionToSelect = pos;
            _toReturn = _imagesArrayStringArray.get(pos);
        }
    }
}
