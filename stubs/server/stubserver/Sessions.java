// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.Store.Card;
import stubserver.Store.Message;
import stubserver.Store.Session;
import stubserver.Store.User;

/**
 * Token sessions (the token travels as the authenticationToken query arg) and the JSON of sessions, profiles and
 * player cards. A session lives sessionMinutes after its last use (sliding window), at most 12 hours.
 */
final class Sessions {

    private static final long MAX_SESSION_MILLIS = 12L * 3600 * 1000;

    private Sessions() {
    }

    static Session open(Store store, User user, Card card, String deviceToken) {
        Session s = new Session();
        s.token = store.newToken();
        s.userName = user.userName;
        s.cardId = card.id;
        s.deviceToken = deviceToken;
        long now = System.currentTimeMillis();
        s.expires = new Date(now + MAX_SESSION_MILLIS);
        s.slidingExpires = new Date(now + store.sessionMinutes * 60_000L);
        store.sessions.put(s.token, s);
        return s;
    }

    /** The live session of a token (extending its sliding window), or null. */
    static Session touch(Store store, String token) {
        Session s = store.sessions.get(token);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now > s.slidingExpires.getTime() || now > s.expires.getTime()) {
            store.sessions.remove(token);
            return null;
        }
        s.slidingExpires = new Date(Math.min(now + store.sessionMinutes * 60_000L, s.expires.getTime()));
        return s;
    }

    static void close(Store store, String userName) {
        store.sessions.values().removeIf(s -> s.userName.equalsIgnoreCase(userName));
    }

    /** The card a new session starts with: the remembered one, else the first active card, else the first card. */
    static Card startCard(User user, String cardId) {
        for (Card c : user.cards) {
            if (c.id.equals(cardId)) {
                return c;
            }
        }
        for (Card c : user.cards) {
            if ("Active".equalsIgnoreCase(c.state)) {
                return c;
            }
        }
        return user.cards.get(0);
    }

    /** PlayerCardInfoData. */
    static JsonObject card(Card c) {
        return Json.obj(
                "id", c.id,
                "topUpEntity", c.topUpEntity,
                "reference", c.reference,
                "totalBalance", c.betBalance.add(c.prizeBalance),
                "prizeBalance", c.prizeBalance,
                "betBalance", c.betBalance,
                "lockedBalance", c.lockedBalance,
                "state", c.state);
    }

    /** UserProfileData: fullName, gender ("m"/"f"), playerCards. */
    static JsonObject profile(User u) {
        List<JsonObject> cards = new ArrayList<>();
        for (Card c : u.cards) {
            cards.add(card(c));
        }
        return Json.obj(
                "fullName", u.fullName,
                "gender", u.gender == null ? null : u.gender.toLowerCase(),
                "playerCards", cards);
    }

    /** UserSessionData. */
    static JsonObject session(Store store, Session s) {
        return Json.obj(
                "authenticationToken", s.token,
                "sessionExpireDate", s.expires,
                "sessionSlidingWindowExpireDate", s.slidingExpires,
                "messageCount", unreadMessages(store, s.userName),
                "playerCard", card(store.card(s.cardId)),
                "sessionDeviceAssociationState", s.deviceToken != null ? "Associated" : "NotAssociated");
    }

    static int unreadMessages(Store store, String userName) {
        int n = 0;
        for (Message m : store.messages) {
            if (m.userName.equalsIgnoreCase(userName) && !m.read && !m.deleted) {
                n++;
            }
        }
        return n;
    }
}
