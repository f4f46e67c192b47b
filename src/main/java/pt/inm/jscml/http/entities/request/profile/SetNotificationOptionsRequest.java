/*
 * Request with a disable-all flag and a list of notification options. It has setters only and does
 * not implement Serializable.
 */
package pt.inm.jscml.http.entities.request.profile;

import java.util.ArrayList;

import pt.inm.jscml.http.entities.response.profile.NotificationOptions;

public class SetNotificationOptionsRequest{


    private boolean disableAll;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only that implementation, and the
     * field is null until set.
     */
    private ArrayList<NotificationOptions> notifications;

    public void setDisableAll(boolean disableAll) {
        this.disableAll = disableAll;
    }

    public void setNotifications(ArrayList<NotificationOptions> notifications) {
        this.notifications = notifications;
    }


}
