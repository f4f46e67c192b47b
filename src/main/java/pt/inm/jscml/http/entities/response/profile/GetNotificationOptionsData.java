/*
 * Extends the shared notification info type with a list of notification option entries. The only
 * constructor takes six flags and forwards them unchanged, in the same order, to the parent
 * constructor. The list is not set there and stays null until setNotifications is called.
 */
package pt.inm.jscml.http.entities.response.profile;

import java.util.ArrayList;

import pt.inm.jscml.http.entities.common.NotificationInfoData;

public class GetNotificationOptionsData extends NotificationInfoData  {

    private static final long serialVersionUID = 1L;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
     */
    private ArrayList<NotificationOptions> notifications;

    public GetNotificationOptionsData(boolean isPopularLotteryDrawResultAvailableNotificationActive, boolean isClassicLotteryDrawResultAvailableNotificationActive,
            boolean isBandaDesenhadaDrawResultAvailableNotificationActive, boolean isRaspadinhaDrawResultAvailableNotificationActive, boolean isJogajaResultsAvailableNotificationActive,
            boolean isNewLuckyGamesAvailableNotificationActive) {
        super(isPopularLotteryDrawResultAvailableNotificationActive, isClassicLotteryDrawResultAvailableNotificationActive, isBandaDesenhadaDrawResultAvailableNotificationActive, isRaspadinhaDrawResultAvailableNotificationActive,
                isJogajaResultsAvailableNotificationActive, isNewLuckyGamesAvailableNotificationActive);
    }

    public ArrayList<NotificationOptions> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<NotificationOptions> notifications) {
        this.notifications = notifications;
    }
}
