/*
 * Shows the activation link layout and wires a click listener onto its play button. Views are
 * looked up in onCreate after the content view is set.
 */
package pt.inm.jscml.screens;

import android.os.Bundle;
import android.view.View;

import pt.inm.jscml.R;

public class ActivationLinkScreen extends Screen{
	private static final String TAG = ActivationLinkScreen.class.getSimpleName();
	private View _playButton;

	@Override
	protected String doGetTag() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_link_screen);
		// Views must be found before listeners are added, because doAddListeners dereferences
		// _playButton.
		doFindViews();
		doAddListeners();
	}

	@Override
	protected String getAnalyticsScreenName() {
		return getString(R.string.analytics_confirmation_screen);
	}

	/**
	 * Cargar las vistas a partir del diseño xml.
	 */
	private void doFindViews() {
		// The lookup relies on activation_link_screen containing this id. Otherwise _playButton is
		// null and adding the listener fails.
		_playButton = findViewById(R.id.activation_link_play_button);

	}
	/**
	 * Cargar los listeners a los componentes.
	 */
	private void doAddListeners() {
		_playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	
}
