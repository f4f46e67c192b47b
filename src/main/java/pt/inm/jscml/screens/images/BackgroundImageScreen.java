/*
 * Lets the user choose a background image from eight bundled drawables, an optional saved custom
 * photo, or a new photo obtained through ObtainPhotoScreen. Two lists run in parallel:
 * _imagesArray holds the grid tiles, ending in an add-picture tile, and _imagesArrayStringArray
 * holds each tile's key ("fundo_N" or a file path) at the same index. The add tile has no key.
 * ImageAdapter tracks the highlighted tile and writes its key into _toReturn. Apply copies a photo
 * from the app files directory to a fixed file, then returns the key under RETURN_PHOTO and saves
 * it as the selected background.
 */
package pt.inm.jscml.screens.images;

import android.app.Activity;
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

public class BackgroundImageScreen extends Screen{
	
	public static final String TAG = "BackgroundImageScreen";
	
	public static final String RETURN_PHOTO = "-:BACKGROUND_RETURN_PHOTO:-";
	
	/**
	 * Request code used by both the add-photo view and the last grid tile, and checked in
	 * onActivityResult.
	 */
	private static final int OBTAIN_PHOTO_ID = 10;
	
	/**
	 * Key of the current selection; apply sets a result only when this is non-empty.
	 */
	private String _toReturn;
	
	private GridView _imagesGrid;
	/**
	 * Index i holds the key for tile i of _imagesArray, so this list is always one entry shorter
	 * than the tile list.
	 */
	private ArrayList<String> _imagesArrayStringArray;
	private ArrayList<ImageItem> _imagesArray;
	
	private ImageView _close;
	private TextView _apply;	
	
	private View _addImage;	
	private String _selectedImage;
	private ImageAdapter adapter;
	
	/**
	 * Holds only the bitmap decoded most recently in getView, so close and apply recycle just that
	 * one.
	 */
	private Bitmap _bitmap;
	
	/**
	 * Return a new instance of ProfileImageScreen
	 */
	public static ProfileImageScreen newInstance(){
		return new ProfileImageScreen();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.background_image_dialog);
		super.onCreate(savedInstanceState);
		
		doFindViews();
		doAddListeners();

	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	protected void doFindViews() {
		_imagesGrid = (GridView) findViewById(R.id.gridview_images);
		_close = (ImageView) findViewById(R.id.close_btn);
		_apply = (TextView) findViewById(R.id.profile_image_apply);
		_addImage = findViewById(R.id.add_photo);
	}

	protected void doAddListeners() {
		// Starts empty; getView fills it when it binds the tile whose key matches the stored
		// selection.
		_toReturn = "";		
		_selectedImage = SCApplication.getInstance().getSelectedBackgroundImageUrl();
		
		// An empty stored selection falls back to the first bundled image.
		if (_selectedImage.equals("")){
			_selectedImage = "fundo_1";			
		}
		
		_imagesArrayStringArray = new ArrayList<String>();
		_imagesArray = new ArrayList<ImageItem>();
		_imagesArray.add(new ImageItem(R.drawable.fundo_1));
		_imagesArrayStringArray.add("fundo_1");
		_imagesArray.add(new ImageItem(R.drawable.fundo_2));
		_imagesArrayStringArray.add("fundo_2");
		_imagesArray.add(new ImageItem(R.drawable.fundo_3));
		_imagesArrayStringArray.add("fundo_3");
		_imagesArray.add(new ImageItem(R.drawable.fundo_4));
		_imagesArrayStringArray.add("fundo_4");
		_imagesArray.add(new ImageItem(R.drawable.fundo_5));
		_imagesArrayStringArray.add("fundo_5");
		_imagesArray.add(new ImageItem(R.drawable.fundo_6));
		_imagesArrayStringArray.add("fundo_6");
		_imagesArray.add(new ImageItem(R.drawable.fundo_7));
		_imagesArrayStringArray.add("fundo_7");
		_imagesArray.add(new ImageItem(R.drawable.fundo_8));
		_imagesArrayStringArray.add("fundo_8");
		// The add tile goes last and has no key, and only this tile is drawn center-inside.
		_imagesArray.add(new ImageItem(R.drawable.icon_plus_add_picture, true));	
		
		
		String backgroundImageUrl = SCApplication.getInstance().getBackgroundImageUrl();
		if(!backgroundImageUrl.isEmpty()){
			// Inserted before the add tile: with nine tiles the photo goes in at index 8 and the
			// add tile moves to 9, while the key is appended at index 8 to match.
			_imagesArray.add(_imagesArray.size() - 1, new ImageItem(backgroundImageUrl));
			_imagesArrayStringArray.add(backgroundImageUrl);
		}
		adapter = new ImageAdapter();
		_imagesGrid.setAdapter(adapter);

		_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(_bitmap!=null){
					_bitmap.recycle();
				}				
				finish();					
			}
		});	
		
		_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Only paths inside the app files directory are copied, so bundled keys such
					// as "fundo_3" pass straight through. A photo is copied to BackgroundImage.jpg
					// unless it already is that file, and the new path is stored as the background
					// URL.
					if(_toReturn.contains(getFilesDir().getAbsolutePath())) {
						File imageFile = new File(_toReturn);						
						File imageDeadass = new File(getFilesDir(), "BackgroundImage"+".jpg");
						if(!_toReturn.equals(imageDeadass.getAbsolutePath()))
						{
							copy(imageFile, imageDeadass);
							_toReturn = imageDeadass.getAbsolutePath();
							SCApplication.getInstance().setBackgroundImageUrl(_toReturn);
						}
					} 
					// With nothing selected, the screen still closes but sets no result.
					if (!_toReturn.isEmpty()) {
						Intent data = new Intent();
				    	data.putExtra(RETURN_PHOTO, _toReturn);
				    	setResult(Activity.RESULT_OK, data);
				    	SCApplication.getInstance().setSelectedBackgroundImageUrl(_toReturn);
				    }
					if(_bitmap!=null){
						_bitmap.recycle();
					}					
					finish();
					
				} catch (IOException ex) {
					DLog.e(TAG, "createImageFile exception: " +ex.getMessage());
				}								
			}
		});
		
		_addImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BackgroundImageScreen.this, ObtainPhotoScreen.class);
				// The add-photo view asks for the camera, while the last grid tile asks for the
				// same photo name without it.
				intent.putExtra(ObtainPhotoScreen.PHOTO_NAME, "dummy_background");
				intent.putExtra("TO_USE_CAMERA", true);
				startActivityForResult(intent, OBTAIN_PHOTO_ID);				
			}
		});
		
	}	
	
	/**
	 * Copies in 1024-byte chunks until read returns zero or less, overwriting dst. The nested
	 * finally blocks close the output and then the input, even when reading or writing throws.
	 */
	public void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    try {
	        OutputStream out = new FileOutputStream(dst);
	        try {
	            // Transfer bytes from in to out
	            byte[] buf = new byte[1024];
	            int len;
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	        } finally {
	            out.close();
	        }
	    } finally {
	        in.close();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK && requestCode == OBTAIN_PHOTO_ID) {
        	String photoUrl = data.getStringExtra("returnedPhotoUrl");	
        	// The tile just before the add tile. With no custom photo there are nine tiles, index
        	// 7 is fundo_8 with a null URL, and the new photo is inserted at 8. With a custom
        	// photo there are ten tiles, index 8 has a URL, and the photo and the last key are
        	// replaced in place.
        	int backgroundPos =_imagesArray.size() - 2;
        	if(_imagesArray.get(backgroundPos).getUrl()==null){
        		_imagesArray.add(backgroundPos + 1, new ImageItem(photoUrl));
        		_imagesArrayStringArray.add(backgroundPos + 1, photoUrl);
        		adapter.setSelected(_imagesArrayStringArray.size()-1);
        		adapter.setSelected(backgroundPos + 1);
        	}
        	else{
        		_imagesArray.remove(backgroundPos);
        		_imagesArray.add(backgroundPos, new ImageItem(photoUrl));     		
        		_imagesArrayStringArray.remove(_imagesArrayStringArray.size()-1);
        		_imagesArrayStringArray.add(photoUrl);
        		adapter.setSelected(this._imagesArrayStringArray.size()-1);
        	}      	
        	// Rebinding the grid runs getView, which clicks the tile chosen by setSelected.
        	adapter.notifyDataSetChanged();        	
        } 
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed(){
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}
	
	private class ImageAdapter extends BaseAdapter {
		/**
		 * _currentSelected is the holder whose highlight is showing, and positionToSelect is -1
		 * until setSelected is called.
		 */
		private ImagesHolder _currentSelected;
		private int positionToSelect=DEFAULT;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ImagesHolder holder;
			ImageItem item = _imagesArray.get(position);
			if (convertView == null) {
				holder = new ImagesHolder();
				convertView = getLayoutInflater().inflate(R.layout.images_profile, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image_profile);
				holder.background = convertView.findViewById(R.id.image_profile_background);
				convertView.setTag(holder);
			} else {
				holder = (ImagesHolder) convertView.getTag();
			}
			String photoUrl = item.getUrl();
			int imageResource = item.getResourceId();
			if (photoUrl != null) {
				// Decodes the whole file every time this tile is bound, replacing the reference in
				// _bitmap.
				_bitmap = BitmapFactory.decodeFile(photoUrl);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), _bitmap);
				holder.image.setImageDrawable(bitmapDrawable);
			} else {
				if(item.isScaleCenter()){
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				holder.image.setImageResource(imageResource);
			}
			
			// The initial highlight goes to the first bound tile whose key matches the stored
			// selection, and only while nothing is highlighted yet. The size check keeps the
			// keyless add tile out of the comparison.
			if(position<_imagesArrayStringArray.size() && _imagesArrayStringArray.get(position).equals(_selectedImage)&& _currentSelected==null){
					holder.background.setVisibility(View.VISIBLE);
					_currentSelected = holder;
					_toReturn = _imagesArrayStringArray.get(position);			
			}
			
			// The last tile opens the photo picker instead of selecting itself.
			if(position == _imagesArray.size()-1){
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BackgroundImageScreen.this, ObtainPhotoScreen.class);
						intent.putExtra(ObtainPhotoScreen.PHOTO_NAME, "dummy_background");
						intent.putExtra("TO_USE_CAMERA", false);
						startActivityForResult(intent, OBTAIN_PHOTO_ID);	
					}
				});
				
			}else{
				holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// If nothing is highlighted, this tile takes the highlight. If another holder
					// has it, that highlight is hidden first. Clicking the highlighted tile again
					// only records its position.
					if (_currentSelected==null){
						holder.background.setVisibility(View.VISIBLE);
						_currentSelected = holder; 
						_toReturn = _imagesArrayStringArray.get(position);
					}
					else if(! _currentSelected.equals(holder)){					
						if(_currentSelected != null){
							_currentSelected.background.setVisibility(View.INVISIBLE);
							_toReturn = "";
						}
						holder.background.setVisibility(View.VISIBLE);
						_currentSelected = holder;
						_toReturn = _imagesArrayStringArray.get(position);
					}
					setSelected(position);
				}
			});
			}
			// positionToSelect stays set after the click, so each later bind of that position
			// clicks its tile again.
			if(positionToSelect>=0 && position == positionToSelect){
				holder.image.performClick();
			}
			return convertView;
		}
		
		private static final int DEFAULT=-1;
		/**
		 * Updates _toReturn at once, so apply works before the grid redraws; id must be a valid
		 * key index.
		 */
		public void setSelected(int id){
			positionToSelect=id;
			_toReturn = _imagesArrayStringArray.get(positionToSelect);
		}
		
		@Override
		public int getCount() {
			return _imagesArray.size();
		}

		@Override
		public Object getItem(int i) {
			// getView reads _imagesArray directly, so these return constant values.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}
		
		private class ImagesHolder {
			public View background;
			public ImageView image;
		}
		
	}
	
	/**
	 * A tile is either a file path (url set, resourceId 0) or a drawable resource; getView treats
	 * any non-null url as a file to decode.
	 */
	private class ImageItem{
		private String url;
		private int resourceId;
		private boolean isScaleCenter;
		
		public ImageItem(String url) {
			this.url = url;
		}	
		
		public ImageItem(int resourceId) {
			this.resourceId = resourceId;
		}
		
		public ImageItem(int resourceId, boolean isScaleCenter) {
			this.resourceId = resourceId;
			this.isScaleCenter = isScaleCenter;
		}

		public String getUrl() {
			return url;
		}

		public int getResourceId() {
			return resourceId;
		}

		public boolean isScaleCenter() {
			return isScaleCenter;
		}
	
	}
	
}
