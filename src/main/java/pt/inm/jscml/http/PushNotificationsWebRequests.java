/*
 * Push notification request group that adds no calls of its own, only its log tag for the
 * WebRequests base and a private holder for a push token.
 */
package pt.inm.jscml.http;

public class PushNotificationsWebRequests extends WebRequests {
	private static final String TAG = PushNotificationsWebRequests.class.getSimpleName();
	
	public PushNotificationsWebRequests(String endPoint, String extension) {
		super(endPoint, extension);
		
	}	

	@Override
	protected String doGetTag() {
		return TAG;
	}

	@SuppressWarnings("unused")
	private class DevicePushNotifications{
		private String pushToken;

		@SuppressWarnings("unused")
		public DevicePushNotifications(String notificationType, String pushToken){
			this.pushToken = pushToken;
		}
	}
}
