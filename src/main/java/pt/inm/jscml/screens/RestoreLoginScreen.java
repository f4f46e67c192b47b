/*
 * Offers two actions on the way back to login. One view opens the password recovery page through
 * ActionsHelper.launchUrlReader, and the other closes the screen. Closing goes through the
 * overridden finish, which plays a slide-out-to-the-right transition.
 */
package pt.inm.jscml.screens;

import android.os.Bundle;
import android.view.View;

import pt.inm.jscml.R;
import pt.inm.jscml.helpers.ActionsHelper;

public class RestoreLoginScreen extends Screen {
	
	private static final String TAG = RestoreLoginScreen.class.getSimpleName();
	
	/**
	 * Page opened by the recovery view.
	 */
	public static final String RECUPERATE_PASSWORD_URL = "https://www.lottery-portal.example/web/ContaRecupPassword/";
	
	private View _return;
	
	private View _recuperate;
	
	@Override
	protected String doGetTag() {
		return TAG;
	}

	@Override
	public void onCreate(final Bundle a_savedInstanceState) {
		// The layout is set before super.onCreate runs.
		setContentView(R.layout.restore_login);
		
		super.onCreate(a_savedInstanceState);
		
		doFindViews();
		doAddListeners();
	}
	
	private void doFindViews() {
		_return = findViewById(R.id.return_to_login);
		_recuperate = findViewById(R.id.restore_login_image);
	}
	
	private void doAddListeners() {
		_return.setOnClickListener(_endClickListener);
		_recuperate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View a_v) {
				ActionsHelper.launchUrlReader(RestoreLoginScreen.this, RECUPERATE_PASSWORD_URL);
			}
		});
	}

	/**
	 * Close listener for the return view; it calls finish, so the custom transition plays.
	 */
	private View.OnClickListener _endClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(final View a_v) {
			RestoreLoginScreen.this.finish();
		}
	};
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}
}
