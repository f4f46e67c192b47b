// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Card;
import stubserver.Store.Message;
import stubserver.Store.NotificationOption;
import stubserver.Store.Notifications;
import stubserver.Store.User;

/** Profile and notification settings (API.md #45-#48), messages (#52-#54) and prizes (#49-#51). */
final class ProfileApi {

    private ProfileApi() {
    }

    static void register(StubServer.Routes r) {
        r.get(StubServer.REST, "profile/auth/getPlayerInfo", ProfileApi::getPlayerInfo);
        r.post(StubServer.REST, "profile/auth/setPlayerInfo", ProfileApi::setPlayerInfo);
        r.get(StubServer.REST, "profile/auth/getNotificationConfigs", ProfileApi::getNotifications);
        r.post(StubServer.REST, "profile/auth/setNotificationConfigs", ProfileApi::setNotifications);
        r.get(StubServer.REST, "messages/auth/getMessages", ProfileApi::getMessages);
        r.post(StubServer.REST, "messages/auth/deleteMessage", ProfileApi::deleteMessages);
        r.post(StubServer.REST, "messages/auth/readMessage", ProfileApi::readMessages);
        r.get(StubServer.REST, "prizes/auth/getAutoPaymentStatus", ProfileApi::getAutoPayment);
        r.post(StubServer.REST, "prizes/auth/setAutoPaymentStatus", ProfileApi::setAutoPayment);
        r.post(StubServer.REST, "prizes/auth/transferBalanceToNIB", ProfileApi::transferBalanceToNib);
    }

    // ---- profile ----

    static Object getPlayerInfo(Call c) throws Fail {
        User u = c.user();
        JsonObject info = Json.obj(
                "name", u.fullName,
                "emailAddress", u.email,
                "phone", u.phone,
                "nib", u.nib,
                "gender", u.gender == null ? " " : u.gender.toUpperCase(),
                "birthDate", u.birthDate,
                "identificationCardType", u.documentType,
                "identificationCardNumber", u.documentNumber);
        return Json.obj("playerInfo", info, "messageCount", Sessions.unreadMessages(c.store, u.userName));
    }

    static Object setPlayerInfo(Call c) throws Fail {
        User u = c.user();
        JsonObject b = c.body();
        String gender = Json.str(b, "gender");
        String nib = Json.str(b, "nib");
        String phone = Json.str(b, "phone");
        if (gender != null && !gender.matches("(?i)[mf]")) {
            throw Fail.of("REG005", "G\u00e9nero inv\u00e1lido.");
        }
        if (nib != null && !nib.isEmpty() && !nib.replace(" ", "").matches("\\d{21}")) {
            throw Fail.of("REG009", "O NIB deve ter 21 algarismos.");
        }
        if (phone != null && !phone.matches("\\d{9}")) {
            throw Fail.of("REG008", "O telem\u00f3vel deve ter 9 algarismos.");
        }
        if (gender != null) {
            u.gender = gender.toUpperCase();
        }
        if (nib != null) {
            u.nib = nib.replace(" ", "");
        }
        if (phone != null) {
            u.phone = phone;
        }
        return null;
    }

    /** The user's settings; the first time a copy of the notificationOptions of data.json. */
    static Notifications notifications(Store s, User u) {
        if (u.notifications == null) {
            u.notifications = new Notifications();
            for (NotificationOption template : s.notificationOptions) {
                NotificationOption o = new NotificationOption();
                o.id = template.id;
                o.description = template.description;
                o.enabled = template.enabled;
                u.notifications.notifications.add(o);
            }
            flags(u.notifications);
        }
        return u.notifications;
    }

    static Object getNotifications(Call c) throws Fail {
        return Json.tree(notifications(c.store, c.user()));
    }

    /** Options are matched by id (or description when the app's class drops the id); disableAll switches all off. */
    static Object setNotifications(Call c) throws Fail {
        Notifications n = notifications(c.store, c.user());
        JsonObject b = c.body();
        n.disableAll = Json.bool(b, "disableAll");
        for (JsonObject sent : Json.objects(b, "notifications")) {
            for (NotificationOption o : n.notifications) {
                String id = Json.str(sent, "id");
                boolean same = id != null ? id.equals(o.id) : o.description.equals(Json.str(sent, "description"));
                if (same) {
                    o.enabled = Json.bool(sent, "enabled");
                }
            }
        }
        if (n.disableAll) {
            for (NotificationOption o : n.notifications) {
                o.enabled = false;
            }
        }
        flags(n);
        return null;
    }

    /** The summary flags follow the options with the same id. */
    private static void flags(Notifications n) {
        n.jackpotsEnabled = enabled(n, "jackpots");
        n.promotionalActionsEnabled = enabled(n, "promotionalActions");
        n.newGamesEnabled = enabled(n, "newGames");
        n.prizesEnabled = enabled(n, "prizes");
    }

    private static boolean enabled(Notifications n, String id) {
        for (NotificationOption o : n.notifications) {
            if (id.equals(o.id)) {
                return o.enabled;
            }
        }
        return !n.disableAll;
    }

    // ---- messages ----

    static List<Message> inbox(Store s, String userName) {
        List<Message> list = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.userName.equalsIgnoreCase(userName) && !m.deleted) {
                list.add(m);
            }
        }
        list.sort((a, b) -> b.when.compareTo(a.when));
        return list;
    }

    /** Newest first; pageSize 0 (what the app sends) means all messages. */
    static Object getMessages(Call c) throws Fail {
        User u = c.user();
        int pageNumber = c.intArg("pageNumber", 0);
        int pageSize = c.intArg("pageSize", 0);
        List<Message> all = inbox(c.store, u.userName);
        List<Message> page = all;
        if (pageSize > 0) {
            int from = Math.min(all.size(), pageNumber * pageSize);
            page = all.subList(from, Math.min(all.size(), from + pageSize));
        }
        List<JsonObject> messages = new ArrayList<>();
        for (Message m : page) {
            messages.add(Json.obj("id", m.id, "title", m.title, "body", m.body, "date", m.when, "read", m.read));
        }
        return Json.obj("messages", messages, "numberOfMessages", all.size(),
                "numberOfUnreadMessages", Sessions.unreadMessages(c.store, u.userName));
    }

    static List<Message> named(Call c) throws Fail {
        User u = c.user();
        List<String> ids = Json.strings(c.body(), "messageIds");
        if (ids.isEmpty()) {
            throw Fail.invalid("Indique as mensagens.");
        }
        List<Message> list = new ArrayList<>();
        for (Message m : inbox(c.store, u.userName)) {
            if (ids.contains(m.id)) {
                list.add(m);
            }
        }
        return list;
    }

    static Object deleteMessages(Call c) throws Fail {
        for (Message m : named(c)) {
            m.deleted = true;
        }
        return null;
    }

    static Object readMessages(Call c) throws Fail {
        for (Message m : named(c)) {
            m.read = true;
        }
        return null;
    }

    // ---- prizes ----

    static Object getAutoPayment(Call c) throws Fail {
        return Json.obj("autoPaymentEnabled", c.user().autoPayment);
    }

    static Object setAutoPayment(Call c) throws Fail {
        User u = c.user();
        boolean enable = Json.bool(c.body(), "autoPaymentEnabled");
        if (enable && (u.nib == null || u.nib.isEmpty())) {
            throw Fail.of("PRZ002", "Para ativar o pagamento autom\u00e1tico indique primeiro o seu NIB no perfil.");
        }
        u.autoPayment = enable;
        return null;
    }

    /** Moves the whole prize balance of the session's card to the player's bank account (NIB). */
    static Object transferBalanceToNib(Call c) throws Fail {
        User u = c.user();
        Card card = c.card();
        if (u.nib == null || u.nib.isEmpty()) {
            throw Fail.of("PRZ002", "Indique primeiro o seu NIB no perfil.");
        }
        if (card.prizeBalance.signum() <= 0) {
            throw Fail.of("PRZ001", "N\u00e3o tem saldo de pr\u00e9mios para transferir.");
        }
        card.prizeBalance = BigDecimal.ZERO;
        return null;
    }
}
