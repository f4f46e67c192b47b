// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import stubserver.Store.Card;
import stubserver.Store.Device;
import stubserver.Store.Session;
import stubserver.Store.User;

/**
 * Logging in and out (API.md #1-#7) and the player card look-ups (#43, #44).
 */
final class AuthApi {

    private AuthApi() {
    }

    static void register(StubServer.Routes r) {
        r.post(StubServer.REST, "auth/login", AuthApi::login);
        r.post(StubServer.REST, "auth/associateDevice", AuthApi::associateDevice);
        r.post(StubServer.REST, "auth/loginWithPIN", AuthApi::loginWithPin);
        r.post(StubServer.REST, "auth/associatePlayerCard", AuthApi::associatePlayerCard);
        r.post(StubServer.REST, "auth/changePlayerCardPIN", AuthApi::changePlayerCardPin);
        r.post(StubServer.REST, "auth/deassociateDevice", AuthApi::deassociateDevice);
        r.post(StubServer.REST, "auth/logout", AuthApi::logout);
        r.get(StubServer.REST, "playerCard/auth/getCard", AuthApi::getCard);
        r.get(StubServer.REST, "playerCard/auth/getPlayerCardInfo", AuthApi::getPlayerCardInfo);
    }

    /** The user whose user name and password the body carries, if allowed to log in. */
    static User checkCredentials(Store store, JsonObject body) throws Fail {
        String userName = Json.str(body, "userName");
        String password = Json.str(body, "password");
        if (userName == null || password == null) {
            throw Fail.invalid("Indique o utilizador e a palavra-passe.");
        }
        User u = store.user(userName);
        if (u == null || !u.password.equals(password)) {
            throw Fail.of("AUTH007", "Utilizador ou palavra-passe inv\u00e1lidos.");
        }
        checkState(u);
        return u;
    }

    static void checkState(User u) throws Fail {
        if ("PendingActivation".equalsIgnoreCase(u.state)) {
            throw Fail.of("AUTH002", "O registo ainda n\u00e3o foi ativado. Siga a liga\u00e7\u00e3o enviada para o seu e-mail.");
        }
        if ("Deactivated".equalsIgnoreCase(u.state)) {
            throw Fail.of("AUTH003", "A sua conta de jogador est\u00e1 desativada.");
        }
    }

    static Object login(Call c) throws Fail {
        User u = checkCredentials(c.store, c.body());
        Session s = Sessions.open(c.store, u, Sessions.startCard(u, null), null);
        return Json.obj("session", Sessions.session(c.store, s), "userProfile", Sessions.profile(u));
    }

    /** Login with "remember me": the device gets a token that later allows loginWithPIN. */
    static Object associateDevice(Call c) throws Fail {
        JsonObject body = c.body();
        User u = checkCredentials(c.store, body);
        String identifier = Json.str(body, "deviceIdentifier");
        if (identifier == null) {
            throw Fail.of("REG010", "Falta o identificador do dispositivo.");
        }
        Device d = associate(c.store, u, identifier, Json.str(body, "pushToken"), Sessions.startCard(u, null));
        Session s = Sessions.open(c.store, u, c.store.card(d.cardId), d.deviceToken);
        return Json.obj("session", Sessions.session(c.store, s), "deviceToken", d.deviceToken, "userProfile", Sessions.profile(u));
    }

    /** Remembers the device for the user's PIN logins with the given card; it replaces one of the same identifier. */
    static Device associate(Store store, User u, String identifier, String pushToken, Card card) {
        if (identifier != null) {
            u.devices.removeIf(d -> identifier.equals(d.deviceIdentifier));
        }
        Device d = new Device();
        d.deviceToken = store.newToken();
        d.deviceIdentifier = identifier;
        d.pushToken = pushToken;
        d.cardId = card.id;
        u.devices.add(d);
        return d;
    }

    /**
     * PIN login of a remembered device. A wrong PIN answers AUTH004 and counts; when maxPinAttempts wrong PINs
     * in a row are reached the device is forgotten and the answer is AUTH005. An unknown device token (forgotten
     * or de-associated) answers AUTH006, a disabled account or card AUTH010.
     */
    static Object loginWithPin(Call c) throws Fail {
        JsonObject body = c.body();
        String deviceToken = Json.str(body, "deviceToken");
        String pin = Json.str(body, "pin");
        if (deviceToken == null || pin == null) {
            throw Fail.invalid("Indique o PIN.");
        }
        User owner = null;
        Device device = null;
        for (User u : c.store.users) {
            for (Device d : u.devices) {
                if (d.deviceToken.equals(deviceToken)) {
                    owner = u;
                    device = d;
                }
            }
        }
        String identifier = Json.str(body, "deviceIdentifier");
        if (device == null || (identifier != null && device.deviceIdentifier != null && !identifier.equals(device.deviceIdentifier))) {
            throw Fail.of("AUTH006", "A associa\u00e7\u00e3o deste dispositivo expirou. Inicie sess\u00e3o com o utilizador e a palavra-passe.");
        }
        if (device.deviceIdentifier == null) {
            device.deviceIdentifier = identifier; // associated by the activation login, which may send no identifier
        }
        Card card = Sessions.startCard(owner, device.cardId);
        if (!"Active".equalsIgnoreCase(owner.state) || !"Active".equalsIgnoreCase(card.state)) {
            throw Fail.of("AUTH010", "A sua conta ou o seu cart\u00e3o de jogador n\u00e3o est\u00e3o ativos.");
        }
        if (!pin.equals(card.pin)) {
            device.pinErrors++;
            int left = c.store.maxPinAttempts - device.pinErrors;
            if (left <= 0) {
                owner.devices.remove(device);
                throw Fail.of("AUTH005", "Excedeu o n\u00famero de tentativas de PIN. Inicie sess\u00e3o com o utilizador e a palavra-passe.");
            }
            throw Fail.of("AUTH004", "PIN incorreto. Restam " + left + " tentativa(s).");
        }
        device.pinErrors = 0;
        String pushToken = Json.str(body, "pushToken");
        if (pushToken != null) {
            device.pushToken = pushToken;
        }
        Session s = Sessions.open(c.store, owner, card, device.deviceToken);
        return Json.obj("userProfile", Sessions.profile(owner), "session", Sessions.session(c.store, s));
    }

    /**
     * The card the user picked after login (several cards): an active card of the user's own, or a Generated one,
     * whose PIN must then be changed (changePlayerCardPIN) before it can be used.
     */
    static Object associatePlayerCard(Call c) throws Fail {
        Session s = c.requireSession();
        User u = c.user();
        Card card = ownCard(u, Json.str(c.body(), "playerCardId"));
        if (!"Active".equalsIgnoreCase(card.state) && !"Generated".equalsIgnoreCase(card.state)) {
            throw Fail.of("CARD001", "O cart\u00e3o de jogador " + card.id + " n\u00e3o est\u00e1 ativo (" + card.state + ").");
        }
        s.cardId = card.id;
        for (Device d : u.devices) {
            if (d.deviceToken.equals(s.deviceToken)) {
                d.cardId = card.id;
            }
        }
        return null;
    }

    static Card ownCard(User u, String cardId) throws Fail {
        for (Card card : u.cards) {
            if (card.id.equals(cardId)) {
                return card;
            }
        }
        throw Fail.of("CARD002", "O cart\u00e3o de jogador " + cardId + " n\u00e3o pertence a este utilizador.");
    }

    /** Sets the PIN of the session's card; a Generated card becomes Active with the player's own PIN. */
    static Object changePlayerCardPin(Call c) throws Fail {
        String pin = Json.str(c.body(), "newPin");
        if (pin == null || !pin.matches("\\d{4}")) {
            throw Fail.of("REG003", "O PIN deve ter 4 algarismos.");
        }
        Card card = c.card();
        card.pin = pin;
        if ("Generated".equalsIgnoreCase(card.state)) {
            card.state = "Active";
        }
        for (Device d : c.user().devices) {
            if (card.id.equals(d.cardId)) {
                d.pinErrors = 0;
            }
        }
        return null;
    }

    /** Forgets a remembered device; sent without waiting, possibly without a session. */
    static Object deassociateDevice(Call c) throws Fail {
        String deviceToken = Json.str(c.body(), "deviceToken");
        for (User u : c.store.users) {
            u.devices.removeIf(d -> d.deviceToken.equals(deviceToken));
        }
        for (Session s : c.store.sessions.values()) {
            if (deviceToken != null && deviceToken.equals(s.deviceToken)) {
                s.deviceToken = null;
            }
        }
        return null;
    }

    static Object logout(Call c) throws Fail {
        Session s = c.session();
        if (s != null) {
            c.store.sessions.remove(s.token);
        }
        return null;
    }

    static Object getCard(Call c) throws Fail {
        Card card = ownCard(c.user(), c.arg("playerCardId"));
        return Json.obj("playerCard", Sessions.card(card));
    }

    static Object getPlayerCardInfo(Call c) throws Fail {
        return Json.obj("playerCardInfo", Sessions.card(c.card()));
    }
}
