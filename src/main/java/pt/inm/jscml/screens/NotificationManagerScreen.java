/*
 * Loads the user's notification options from the server, shows them as a list of switches under
 * one master switch, and sends the edited options back when the screen is left through its back or
 * OK view. doFindViews starts the load, and its success callback builds the adapter over the
 * returned list. Each item switch writes straight into that same list object, so the save request
 * sends the list together with the master switch state as the disable-all flag. Request ids are
 * enum ordinals, which lets doOnRequestRetry route a retried id back to the method that builds
 * that request.
 */
package pt.inm.jscml.screens;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants.DialogsEnum;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.profile.SetNotificationOptionsRequest;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.profile.GetNotificationOptionsData;
import pt.inm.jscml.http.entities.response.profile.NotificationOptions;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.views.CustomSupportSwitch;
import pt.inm.webrequests.RequestManager.RequestListener;

public class NotificationManagerScreen extends ExecuteRequestScreen {

	private static final String TAG = NotificationManagerScreen.class
			.getSimpleName();

	public static final int TO_HOME = 420;

	private CustomSupportSwitch _allSwitch;
	private ListView _listView;
	private NotificationsAdapter _adapter;
	private View _back;
	private View _iconHelp;
	public static final String ALL_SWITCH = ".-ALL_GAMES-.";

	@Override
	protected String doGetTag() {
		return TAG;
	}

	@Override
	protected void doOnRequestRetry(int id) {
		executeRequest(id);
	}

	/**
	 * Closes the screen unless a login has just succeeded and the data is not service data.
	 */
	@Override
	protected void doAfterLogin(UserSessionData usData,
			boolean justLoggedSuccesfully, boolean isServiceData,
			boolean isFromCache) {
		if (!justLoggedSuccesfully || isServiceData)
			finish();

	}

	/**
	 * Maps a request id back to the method that builds that request, so a retry rebuilds it from
	 * the current screen state; an unknown id does nothing.
	 */
	private void executeRequest(int requestId) {
		if (requestId == RequestsEnum.SET_NOTIFICATION_OPTIONS_REQUEST_ID
				.ordinal()) {
			executeSetNotificationOptionsRequest();
		} else if (requestId == RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID
				.ordinal()) {
			getBackOfficeContent();
		} else if (requestId == RequestsEnum.GET_NOTIFICATION_OPTIONS_REQUEST_ID
				.ordinal()) {
			executeGetNotificationOptionsRequest();
		}
	}

	private void executeGetNotificationOptionsRequest() {
		addRequest(WebRequestsContainer
				.getInstance()
				.getProfileRequests()
				.getNotificationOptions(
						this,
						new SCWebRequest(
								TAG,
								RequestsEnum.GET_NOTIFICATION_OPTIONS_REQUEST_ID
										.ordinal()),
						new RequestListener<GetNotificationOptionsData>() {
							@Override
							public void onRequestSuccess(
									GetNotificationOptionsData data) {

								// The master switch is reset to off on every load, and only the
								// notification list is read from the response, so rows first show
								// their own enabled flags.
								_allSwitch.setChecked(false);

								_adapter = new NotificationsAdapter(
										NotificationManagerScreen.this,
										data.getNotifications());
								_listView.setAdapter(_adapter);
							}
						}),
				RequestsEnum.GET_NOTIFICATION_OPTIONS_REQUEST_ID
						.ordinal());
	}

	private void executeSetNotificationOptionsRequest() {
		SetNotificationOptionsRequest request = new SetNotificationOptionsRequest();
		// The per-item flags are sent unchanged alongside disable-all, so individual choices
		// survive while everything is disabled.
		request.setDisableAll(_allSwitch.isChecked());
		// _adapter is assigned only in the load success callback; before that there is nothing to
		// save, so the screen just closes.
		if (_adapter == null) {
			finish();
			return;
		}
		request.setNotifications(_adapter.getNotifications());

		addRequest(WebRequestsContainer
				.getInstance()
				.getProfileRequests()
				.setNotificationOptions(
						this,
						new SCWebRequest(
								TAG,
								RequestsEnum.SET_NOTIFICATION_OPTIONS_REQUEST_ID
										.ordinal()),
						request, new RequestListener<Void>() {
							@Override
							public void onRequestSuccess(Void data) {
								// The screen closes only after the server accepts the save; the
								// hardware back key, by contrast, closes without saving.
								finish();
							}
						}),
				RequestsEnum.SET_NOTIFICATION_OPTIONS_REQUEST_ID
						.ordinal(), true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_manager);
		setHasJustLoggedInState(true);
		doFindViews();
		doAddListeners();
	}

	private void doFindViews() {

		_allSwitch = (CustomSupportSwitch) findViewById(R.id.notification_manager_all_switch);
		_listView = (ListView) findViewById(R.id.notifications_list_view);
		_iconHelp = findViewById(R.id.activation_link_action_bar_info_image);

		// Phones get an OK view plus a dummy back view, while tablets only have a back button;
		// doAddListeners makes either back view save.
		if (!_isTabletDevice) {
			_back = findViewById(R.id.back_dummy);

			View ok = findViewById(R.id.notification_manager_ok);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					executeSetNotificationOptionsRequest();
				}
			});
		} else {
			_back = findViewById(R.id.back_button);

		}

		// The load starts here, before doAddListeners runs, so _adapter stays null until the
		// success callback assigns it.
		executeGetNotificationOptionsRequest();

	}

	@Override
	public void onNegativeDialogClick(int dialogId, Bundle bundle) {
		super.onNegativeDialogClick(dialogId, bundle);

		// A negative answer on the session-invalid dialog closes the screen with TO_HOME as the
		// result code for the caller.
		if (dialogId == DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
			setResult(TO_HOME);
			finish();
		}
	}

	private void doAddListeners() {

		_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				executeSetNotificationOptionsRequest();
			}
		});

		_iconHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getBackOfficeContent();
			}
		});

		getIntent().getExtras();

		// The master switch toggles itself; this click only redraws the rows so getView reapplies
		// the dimmed or disabled state, and item flags are not touched.
		_allSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (_adapter != null) {
					_adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void getBackOfficeContent() {
		GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
		request.setContentId(BackOfficeContentId.HELP_NOTIFICACOES);

		addRequest(WebRequestsContainer
				.getInstance()
				.getContentsRequests()
				.getBackOfficeContent(
						this,
						new SCWebRequest(TAG,
								RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID
										.ordinal()),
						request,
						new RequestListener<BackOfficeContentDetailData>() {

							@Override
							public void onRequestSuccess(
									BackOfficeContentDetailData data) {
								BackOfficeContentDialogFragment
										.newInstance(data.getTitle(),
												data.getContent())
										.show(getSupportFragmentManager(),
												doGetTag());

							}
						}),
				RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID
						.ordinal());
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Row alpha values: fully opaque for an enabled row, half transparent for a disabled row or
	 * when the master switch is on.
	 */
	private static final float FULL_VISIBLE = 1f;
	private static final float HALF_VISIBLE = 0.5f;

	private class NotificationsAdapter extends
			ArrayAdapter<NotificationOptions> {

		/**
		 * The same list passed to the superclass; row switches modify its items in place, and
		 * getNotifications returns it for the save request.
		 */
		private final ArrayList<NotificationOptions> _notifications;

		public NotificationsAdapter(Context context,
				ArrayList<NotificationOptions> notifications) {
			super(context, 0, notifications);

			_notifications = notifications;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final NotificationOptions item = getItem(position);

			View view;
			final NotificationsHolder holder;

			// Inflates a row only when there is no recycled view, and caches the looked-up
			// children in the view's tag.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.notification_item,
						null);
				holder = new NotificationsHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (NotificationsHolder) view.getTag();
			}

			// Odd rows (1, 3, …) get the grey colour. Even rows (0, 2, …) get a new drawable built
			// from the layout's original background, because a recycled view may still carry the
			// grey colour from an odd position.
			if ((position % 2) != 0) {
				view.setBackgroundColor(getResources().getColor(
						R.color.notification_manager_odd_grey_background));
			} else {
				view.setBackgroundDrawable(holder.background != null ? holder.background
						.newDrawable() : null);
			}

			holder.label.setText(item.getDescription());
			holder.switchValue.setChecked(item.isEnabled());

			if (_allSwitch.isChecked()) {
				// if all switch is on, all items are grey and disabled
				ViewHelper.setAlpha(view, HALF_VISIBLE);
				holder.switchValue.setEnabled(false);
			} else {
				holder.switchValue.setEnabled(true);

				if (!item.isEnabled()) {
					ViewHelper.setAlpha(view, HALF_VISIBLE);
				} else {
					ViewHelper.setAlpha(view, FULL_VISIBLE);
				}
			}

			final View finalView = view;
			// The listener is replaced on every bind and captures the current position, so a
			// recycled row writes into the item it now shows rather than its previous one.
			holder.switchValue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					_notifications.get(position).setEnabled(
							holder.switchValue.isChecked());

					if (!holder.switchValue.isChecked()) {
						ViewHelper.setAlpha(finalView, HALF_VISIBLE);
					} else {
						ViewHelper.setAlpha(finalView, FULL_VISIBLE);
					}
				}
			});

			return view;
		}

		private class NotificationsHolder {
			private final TextView label;
			private final CustomSupportSwitch switchValue;
			/**
			 * Captured once at inflation, before any background colour is set, so it always holds
			 * the layout's original background.
			 */
			private final Drawable.ConstantState background;

			public NotificationsHolder(View view) {
				background = view.getBackground() != null ? view.getBackground()
						.getConstantState() : null;
				label = (TextView) view.findViewById(R.id.notification_label);
				switchValue = (CustomSupportSwitch) view
						.findViewById(R.id.notification_label_switch);
			}
		}

		public ArrayList<NotificationOptions> getNotifications() {
			return _notifications;
		}

	}

	/**
	 * Every path that closes the screen goes through here, so each exit slides out to the right.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}

}
