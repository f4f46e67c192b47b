// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Store.Card;
import stubserver.Store.Device;
import stubserver.Store.Registration;
import stubserver.Store.Session;
import stubserver.Store.User;

/**
 * Registration of a new player (API.md #8-#13). The activation e-mail is kept in an outbox readable at
 * GET {non-REST}mail?to=<e-mail> (a JSON array, no envelope); its link carries the confirmation token as rId.
 */
final class RegistrationApi {

    private static final String USER_NAME_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789._-@";
    private static final List<String> DOCUMENT_TYPES = List.of("CC", "CR", "BI", "PA", "CI");

    private RegistrationApi() {
    }

    static void register(StubServer.Routes r) {
        r.post(StubServer.REST, "registration/beginRegistrationProcess", RegistrationApi::begin);
        r.post(StubServer.REST, "registration/validateUsernameAvailability", RegistrationApi::validateUserName);
        r.post(StubServer.REST, "registration/registerNewUser", RegistrationApi::registerNewUser);
        r.post(StubServer.REST, "registration/confirmNewUserEmail", RegistrationApi::confirmNewUserEmail);
        r.post(StubServer.REST, "registration/clearTempDocument", RegistrationApi::clearTempDocument);
        r.post(StubServer.ROOT, "registration/uploadDocumentServlet", RegistrationApi::upload);
        r.get(StubServer.ROOT, "mail", RegistrationApi::mail);
    }

    static Object begin(Call c) {
        Registration r = new Registration();
        r.registrationId = c.store.newToken();
        r.expireDate = new Date(System.currentTimeMillis() + c.store.registrationMinutes * 60_000L);
        c.store.registrations.put(r.registrationId, r);
        return Json.obj("registrationId", r.registrationId, "expireDate", r.expireDate);
    }

    static Registration registration(Store s, String id) throws Fail {
        Registration r = id == null ? null : s.registrations.get(id);
        if (r == null || r.used || r.expireDate.before(new Date())) {
            throw Fail.of("REG001", "O processo de registo expirou. Por favor recomece o registo.");
        }
        return r;
    }

    static boolean userNameTaken(Store s, String userName, Registration mine) {
        if (s.user(userName) != null) {
            return true;
        }
        for (Registration other : s.registrations.values()) {
            if (other != mine && !other.used && other.expireDate.after(new Date()) && userName.equalsIgnoreCase(other.reservedUserName)) {
                return true;
            }
        }
        return false;
    }

    /** Free user names (4 to 20 characters) are reserved for this registration. */
    static Object validateUserName(Call c) throws Fail {
        JsonObject body = c.body();
        Registration r = registration(c.store, Json.str(body, "registrationId"));
        String userName = Json.str(body, "userName");
        if (userName == null) {
            throw Fail.invalid("Indique o nome de utilizador.");
        }
        Set<String> forbidden = new LinkedHashSet<>();
        for (char ch : userName.toCharArray()) {
            if (USER_NAME_CHARS.indexOf(ch) < 0) {
                forbidden.add(String.valueOf(ch));
            }
        }
        boolean invalid = !forbidden.isEmpty();
        boolean available = !invalid && userName.length() >= 4 && userName.length() <= 20 && !userNameTaken(c.store, userName, r);
        if (available) {
            r.reservedUserName = userName;
        }
        return Json.obj("available", available, "forbiddenChars", new ArrayList<>(forbidden), "invalid", invalid);
    }

    static Object registerNewUser(Call c) throws Fail {
        Store s = c.store;
        JsonObject b = c.body();
        Registration r = registration(s, Json.str(b, "registrationId"));
        String userName = Json.str(b, "userName");
        String password = Json.str(b, "password");
        if (userName == null || userNameTaken(s, userName, r)) {
            throw Fail.of("REG012", "O nome de utilizador n\u00e3o est\u00e1 dispon\u00edvel.");
        }
        if (password == null || password.length() < 6) {
            throw Fail.of("REG013", "A palavra-passe deve ter pelo menos 6 caracteres.");
        }
        String fullName = Json.str(b, "fullName");
        if (fullName == null || fullName.trim().split("\\s+").length < 2) {
            throw Fail.of("REG004", "Indique o nome completo.");
        }
        String gender = Json.str(b, "gender");
        if (gender == null || !gender.matches("(?i)[mf]")) {
            throw Fail.of("REG005", "G\u00e9nero inv\u00e1lido.");
        }
        String documentType = Json.str(b, "documentType");
        String documentNumber = Json.str(b, "documentNumber");
        if (documentType == null || !DOCUMENT_TYPES.contains(documentType) || documentNumber == null || documentNumber.trim().isEmpty()) {
            throw Fail.of("REG006", "Documento de identifica\u00e7\u00e3o inv\u00e1lido.");
        }
        for (User u : s.users) {
            if (documentType.equals(u.documentType) && documentNumber.equalsIgnoreCase(u.documentNumber)) {
                throw Fail.of("REG011", "J\u00e1 existe um jogador registado com este documento de identifica\u00e7\u00e3o.");
            }
        }
        Date birthDate = Json.parseDate(Json.str(b, "birthDate"));
        if (birthDate == null || LocalDate.ofInstant(birthDate.toInstant(), ZoneId.systemDefault()).plusYears(18).isAfter(LocalDate.now())) {
            throw Fail.of("REG002", "\u00c9 necess\u00e1rio ter pelo menos 18 anos para se registar.");
        }
        String email = Json.str(b, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw Fail.of("REG007", "Endere\u00e7o de e-mail inv\u00e1lido.");
        }
        String phone = Json.str(b, "phoneContact");
        if (phone == null || !phone.matches("\\d{9}")) {
            throw Fail.of("REG008", "O telem\u00f3vel deve ter 9 algarismos.");
        }
        String pin = Json.str(b, "pin");
        if (pin == null || !pin.matches("\\d{4}")) {
            throw Fail.of("REG003", "O PIN deve ter 4 algarismos.");
        }
        String nib = Json.str(b, "nib");
        if (nib != null && !nib.isEmpty() && !nib.matches("\\d{21}")) {
            throw Fail.of("REG009", "O NIB deve ter 21 algarismos.");
        }
        User u = new User();
        u.userName = userName;
        u.password = password;
        u.fullName = fullName.trim();
        u.gender = gender.toUpperCase();
        u.email = email;
        u.phone = phone;
        u.nib = nib;
        u.birthDate = birthDate;
        u.documentType = documentType;
        u.documentNumber = documentNumber;
        u.promotionalInfo = Json.bool(b, "promotionalInfo");
        u.state = "PendingActivation";
        u.confirmationToken = r.registrationId;
        Card card = new Card();
        card.id = String.valueOf(4000_0000_0000_0000L + s.sequence++ * 7);
        card.state = "PendingActivation";
        card.pin = pin;
        card.reference = String.format("%03d %03d %03d", s.random.nextInt(1000), s.random.nextInt(1000), s.random.nextInt(1000));
        card.topUpEntity = "21432";
        card.owner = userName;
        u.cards.add(card);
        s.users.add(u);
        r.used = true;
        String link = s.deepLinkScheme + "://registration/confirmNewUserEmail?rId=" + u.confirmationToken;
        s.outbox.add(Json.obj(
                "to", email,
                "date", new Date(),
                "subject", "Ative o seu registo",
                "body", "Ol\u00e1 " + u.fullName + ", para ativar o seu registo abra a liga\u00e7\u00e3o " + link,
                "link", link,
                "confirmationToken", u.confirmationToken));
        return null;
    }

    /** First login of a new player, from the activation link: activates the account and its card. */
    static Object confirmNewUserEmail(Call c) throws Fail {
        Store s = c.store;
        JsonObject b = c.body();
        User u = s.user(Json.str(b, "userName"));
        if (u == null || !u.password.equals(Json.str(b, "password"))) {
            throw Fail.of("AUTH007", "Utilizador ou palavra-passe inv\u00e1lidos.");
        }
        String token = Json.str(b, "confirmationToken");
        if (u.confirmationToken == null || !u.confirmationToken.equals(token)) {
            throw Fail.of("REG014", "A liga\u00e7\u00e3o de ativa\u00e7\u00e3o \u00e9 inv\u00e1lida ou j\u00e1 foi usada.");
        }
        u.state = "Active";
        u.confirmationToken = null;
        for (Card card : u.cards) {
            if ("PendingActivation".equals(card.state)) {
                card.state = "Active";
            }
        }
        // The app keeps the answer's deviceToken as its remembered device, so the device is associated as
        // associateDevice does; the identifier comes only with "remember me" (else the first PIN login sets it).
        Device d = AuthApi.associate(s, u, Json.str(b, "deviceIdentifier"), Json.str(b, "pushToken"), u.cards.get(0));
        Session session = Sessions.open(s, u, u.cards.get(0), d.deviceToken);
        return Json.obj("session", Sessions.session(s, session), "deviceToken", d.deviceToken, "userProfile", Sessions.profile(u));
    }

    static Object clearTempDocument(Call c) throws Fail {
        JsonObject b = c.body();
        Registration r = registration(c.store, Json.str(b, "registrationId"));
        if (Json.bool(b, "clearFront")) {
            r.front = false;
        }
        if (Json.bool(b, "clearBack")) {
            r.back = false;
        }
        return null;
    }

    /** Multipart upload: a registrationId part and a file part named front or back. HTTP 200 means stored. */
    static Object upload(Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return Reply.raw(400, "text/plain", "multipart body expected".getBytes(StandardCharsets.UTF_8));
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        String registrationId = null;
        List<String> sides = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            String name = m.group(1);
            if (name.equals("registrationId")) {
                registrationId = content.trim();
            } else if ((name.equals("front") || name.equals("back")) && !content.isEmpty()) {
                sides.add(name);
            }
        }
        Registration r = registrationId == null ? null : c.store.registrations.get(registrationId);
        if (r == null || r.used || r.expireDate.before(new Date()) || sides.isEmpty()) {
            return Reply.raw(400, "text/plain", "unknown registration or no document".getBytes(StandardCharsets.UTF_8));
        }
        for (String side : sides) {
            if (side.equals("front")) {
                r.front = true;
            } else {
                r.back = true;
            }
        }
        return Reply.raw(200, "text/plain", new byte[0]);
    }

    static Object mail(Call c) {
        String to = c.arg("to");
        List<JsonObject> mails = new ArrayList<>();
        for (JsonObject m : c.store.outbox) {
            if (to == null || to.equalsIgnoreCase(Json.str(m, "to"))) {
                mails.add(m);
            }
        }
        return Reply.raw(200, "application/json; charset=utf-8", Json.GSON.toJson(Json.arr(mails)).getBytes(StandardCharsets.UTF_8));
    }
}
