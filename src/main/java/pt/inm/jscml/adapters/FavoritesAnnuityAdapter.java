/*
 * Lists saved annuity favourite keys under a header row at position 0, so adapter positions run
 * one ahead of the backing items. Edit mode is a single flag toggled from the header; each change
 * redraws every row, which then shows its remove icon and a rotate animation. A normal tap passes
 * the favourite to the screen to apply, and a confirmed removal builds a removal request carrying
 * the favourite's id for the screen and removes the item locally.
 */
package pt.inm.jscml.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.http.entities.request.annuity.RemoveAnnuityFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.RemoveFavoriteDialogFragment;

public class FavoritesAnnuityAdapter extends ArrayAdapter<AnnuityBetData> {
	
	private MainScreen _screen;
	/**
	 * One flag for the whole list; the header's edit and accept controls and resetAnimations are
	 * the only places that change it.
	 */
	private boolean _editMode = false;

	public FavoritesAnnuityAdapter(MainScreen screen, List<AnnuityBetData> objects) {
		super(screen, R.layout.favorites_list_item, objects);
		_screen = screen;
	}
	
	@Override
	public int getCount() {
		// Adds the header row, so an empty favourites list still yields a count of 1.
		return super.getCount()+1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View favoriteView = null;
		
		if(position==0){
			favoriteView = LayoutInflater.from(getContext()).inflate(R.layout.favorites_list_item_first, null);
			ImageView editImage = (ImageView) favoriteView.findViewById(R.id.iv_edit);
			TextView acceptEditTextView = (TextView) favoriteView.findViewById(R.id.tv_accept_edit);
			TextView noFavoritesLabel = (TextView) favoriteView.findViewById(R.id.no_favorites_keys_label);
			
			editImage.setVisibility(_editMode ? View.INVISIBLE : View.VISIBLE);
			acceptEditTextView.setVisibility(_editMode ? View.VISIBLE : View.GONE);
			
			editImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_editMode = true;
					notifyDataSetChanged();
				}
			});
			
			acceptEditTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_editMode = false;
					notifyDataSetChanged();
				}
			});
			
			// A count of 1 means no favourites remain, so the edit controls are hidden and the
			// empty-list label is shown.
			if(this.getCount()==1){
				editImage.setVisibility(View.GONE);
				acceptEditTextView.setVisibility(View.GONE);
				noFavoritesLabel.setVisibility(View.VISIBLE);
			}
		}
		else{
			// The header shifts positions by one: position 1 reads item 0.
			final AnnuityBetData fav = getItem(position - 1);
			
			FavoriteHolder holder = new FavoriteHolder();
			
			// Annuity rows use their own layout but must still contain the text and remove-icon
			// ids looked up below.
			favoriteView = LayoutInflater.from(this.getContext()).inflate(R.layout.favorites_list_item_annuity, null);
			holder.text = (TextView) favoriteView.findViewById(R.id.text_favorite);
			holder.remove = (ImageView) favoriteView.findViewById(R.id.iv_removeFav);
			favoriteView.setTag(holder);
			
			Animation animation = favoriteView.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			
			holder.text.setText(fav.getName());
			holder.remove.setVisibility(_editMode ? View.VISIBLE : View.GONE);
			
			// Animation and the remove listener exist only in edit mode; otherwise the remove icon
			// is GONE.
			if (_editMode) {
				Animation fxAnimation = AnimationFactory.rotateAnimation(100);
				favoriteView.setAnimation(fxAnimation);
				fxAnimation.start();
				
				holder.remove.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final RemoveFavoriteDialogFragment dial = new RemoveFavoriteDialogFragment();
						Bundle bundle = new Bundle();
						bundle.putString("RemoveFavoriteDialog::MESSAGE", String.format(_screen.getString(R.string.remove_favorite_confirm), fav.getName()));
						dial.setArguments(bundle);
						dial.show(_screen.getSupportFragmentManager(), "");
						dial.setPositiveListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RemoveAnnuityFavouriteKeyRequest request = new RemoveAnnuityFavouriteKeyRequest();
								request.setFavoriteKeyId(fav.getId());
								
								_screen.removeFavorite(request);
								// Local removal mirrors the request handed to the screen; the
								// redraw then shows the empty label if this was the last
								// favourite.
								FavoritesAnnuityAdapter.this.remove(fav);
								notifyDataSetChanged();
								dial.dismiss();
							}
						});
					}
				});
			}
			
			favoriteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While editing, a tap on the row body is ignored rather than applying the
					// favourite.
					if (_editMode) {
						return;
					}
					_screen.applyFavourite(fav);
				}
			});
		}
		
		
		return favoriteView;
	}
	
	/**
	 * Clears edit mode and redraws; since only edit-mode rows rotate, every row stops animating.
	 */
	public void resetAnimations() {
		_editMode = false;
		notifyDataSetChanged();
	}
	
	private class FavoriteHolder {
		public TextView text;
		public ImageView remove;
	}
}
