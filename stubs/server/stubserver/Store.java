// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * All server state, seeded from data.json and then kept in memory. Field names of this class and its nested
 * classes are the keys of data.json.
 */
final class Store {

    // ---- seeded from data.json ----
    String apiKey;
    int sessionMinutes = 30;
    int maxPinAttempts = 3;
    int registrationMinutes = 60;
    String deepLinkScheme = "jscml";
    List<User> users = new ArrayList<>();
    Map<String, GameInfo> games = new LinkedHashMap<>();
    List<Draw> draws = new ArrayList<>();
    List<Bet> bets = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Content> contents = new ArrayList<>();
    List<NotificationOption> notificationOptions = new ArrayList<>();
    JsonArray banners = new JsonArray();
    InstantLottery instantLottery = new InstantLottery();
    List<TotobolaContest> totobola = new ArrayList<>();
    /** retailers (Establishment: name, address, zipCode, zipCodeName, telephone) for the physical ticket search */
    List<JsonObject> mediators = new ArrayList<>();
    /** app versions: the minimum accepted, deprecated ones, the latest and where its package is; also the update list */
    AppVersions appVersions = new AppVersions();

    // ---- runtime ----
    transient String baseUrl;
    transient Map<String, Session> sessions = new HashMap<>();
    transient Map<String, Registration> registrations = new HashMap<>();
    transient List<JsonObject> outbox = new ArrayList<>();
    transient Map<String, Map<String, List<Integer>>> soldFractions = new HashMap<>();
    transient long sequence = 100000;
    transient Random random = new Random();

    static Store load(Path file, String baseUrl) throws IOException {
        Store store;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            store = Json.GSON.fromJson(reader, Store.class);
        }
        store.baseUrl = baseUrl;
        store.sessions = new HashMap<>();
        store.registrations = new HashMap<>();
        store.outbox = new ArrayList<>();
        store.soldFractions = new HashMap<>();
        store.random = new Random();
        store.sequence = 100000;
        // picture and link URLs of data.json may name this server as {base}
        store.banners = com.google.gson.JsonParser.parseString(store.banners.toString().replace("{base}", baseUrl)).getAsJsonArray();
        store.init();
        return store;
    }

    private void init() {
        LocalDateTime now = LocalDateTime.now();
        for (Draw d : draws) {
            d.g = Game.byKey(d.game);
            d.when = toDate(When.parse(d.date, now));
            LocalDate day = toLocal(d.when).toLocalDate();
            d.number = contestNumber(d.g, day);
            d.compositeNumber = String.format("%03d/%d", d.number, day.getYear());
            d.id = d.g.prefix + day.getYear() + String.format("%03d", d.number);
        }
        draws.sort((a, b) -> a.when.compareTo(b.when));
        TotobolaApi.prepare(this, now);
        for (Message m : messages) {
            m.when = toDate(When.parse(m.date, now));
        }
        for (User u : users) {
            for (Card c : u.cards) {
                c.owner = u.userName;
            }
        }
        for (Bet b : bets) {
            Draw d = drawByKey(b.draw);
            b.game = d.game;
            b.drawId = d.id;
            b.wagerId = b.wagerId != null ? b.wagerId : newWagerId();
            b.wagerCode = b.wagerCode != null ? b.wagerCode : newWagerCode();
            if (b.effectiveDate == null) {
                b.effectiveDate = new Date(d.when.getTime() - 2L * 24 * 3600 * 1000);
            }
            if (b.jokerNumber != null) {
                Draw j = drawOn(Game.JOKER, d.when);
                b.jokerDrawId = j == null ? null : j.id;
                b.jokerStatus = b.jokerStatus != null ? b.jokerStatus : "Submitted";
                b.jokerPrice = b.jokerPrice != null ? b.jokerPrice : game(Game.JOKER).price;
            }
            if (b.smCodes != null) {
                Draw sm = drawOn(Game.SM, d.when);
                b.smDrawId = sm == null ? null : sm.id;
            }
            if (b.cardId == null) {
                b.cardId = user(b.userName).cards.get(0).id;
            }
            if (b.price == null) {
                b.price = b.tickets != null
                        ? game(d.g).price.multiply(BigDecimal.valueOf(b.tickets.stream().mapToInt(t -> t.fractions.size()).sum()))
                        : Wagers.price(this, d.g, b.entries);
            }
        }
        refresh();
    }

    /** Draws whose time has passed get their results, and bets on drawn contests get their prizes paid. */
    void refresh() {
        Date now = new Date();
        for (Draw d : draws) {
            if ((!d.hasResults() || d.winners == null) && d.when.before(now)) {
                Results.generate(this, d);
            }
        }
        for (Bet b : bets) {
            Wagers.settle(this, b);
        }
    }

    // ---- look-ups ----

    GameInfo game(Game g) {
        GameInfo info = games.get(g.key);
        if (info == null) {
            info = new GameInfo();
            games.put(g.key, info);
        }
        return info;
    }

    User user(String userName) {
        if (userName == null) {
            return null;
        }
        for (User u : users) {
            if (u.userName.equalsIgnoreCase(userName)) {
                return u;
            }
        }
        return null;
    }

    Card card(String id) {
        for (User u : users) {
            for (Card c : u.cards) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    Draw draw(String id) {
        for (Draw d : draws) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Draw drawByKey(String key) {
        for (Draw d : draws) {
            if (key.equals(d.key)) {
                return d;
            }
        }
        throw new IllegalArgumentException("data.json: no draw with key " + key);
    }

    List<Draw> draws(Game g) {
        List<Draw> list = new ArrayList<>();
        for (Draw d : draws) {
            if (d.g == g) {
                list.add(d);
            }
        }
        return list;
    }

    /** Draws of a game that already have results, newest first. */
    List<Draw> pastDraws(Game g) {
        List<Draw> list = new ArrayList<>();
        for (Draw d : draws(g)) {
            if (d.hasResults()) {
                list.add(0, d);
            }
        }
        return list;
    }

    /** Draws still taking bets (betting closes closeMinutes before the draw), soonest first. */
    List<Draw> openDraws(Game g) {
        List<Draw> list = new ArrayList<>();
        Date now = new Date();
        for (Draw d : draws(g)) {
            if (closeDate(d).after(now)) {
                list.add(d);
            }
        }
        return list;
    }

    Draw nextDraw(Game g) {
        List<Draw> open = openDraws(g);
        return open.isEmpty() ? null : open.get(0);
    }

    /** The draw of game g on the same day as `when` (Joker and M1lhao go with the main game's draw). */
    Draw drawOn(Game g, Date when) {
        LocalDate day = toLocal(when).toLocalDate();
        for (Draw d : draws(g)) {
            if (toLocal(d.when).toLocalDate().equals(day)) {
                return d;
            }
        }
        return null;
    }

    Date closeDate(Draw d) {
        return new Date(d.when.getTime() - game(d.g).closeMinutes * 60_000L);
    }

    /** Betting for a draw opens when the previous draw of the same game closes (or a week before). */
    Date openDate(Draw d) {
        Draw previous = null;
        for (Draw other : draws(d.g)) {
            if (other.when.before(d.when)) {
                previous = other;
            }
        }
        return previous != null ? previous.when : new Date(d.when.getTime() - 7L * 24 * 3600 * 1000);
    }

    // ---- cards ----

    /** Takes `amount` from the card, bet balance first, then prize balance. */
    void charge(Card card, BigDecimal amount) throws Fail {
        if (!"Active".equalsIgnoreCase(card.state)) {
            throw Fail.of("BET002", "O cart\u00e3o de jogador " + card.id + " n\u00e3o est\u00e1 ativo.");
        }
        if (card.betBalance.add(card.prizeBalance).compareTo(amount) < 0) {
            throw Fail.of("BET001", "Saldo insuficiente no cart\u00e3o de jogador para efetuar esta aposta ("
                    + Wagers.euros(amount) + ").");
        }
        BigDecimal fromBet = card.betBalance.min(amount);
        card.betBalance = card.betBalance.subtract(fromBet);
        card.prizeBalance = card.prizeBalance.subtract(amount.subtract(fromBet));
    }

    void refund(Card card, BigDecimal amount) {
        card.betBalance = card.betBalance.add(amount);
    }

    // ---- ids ----

    synchronized String newId(String prefix) {
        return prefix + (++sequence);
    }

    String newWagerId() {
        return newId("W");
    }

    /** A printed-ticket style code: 3-8-3 digits. */
    String newWagerCode() {
        return String.format("%03d-%08d-%03d", random.nextInt(1000), random.nextInt(100_000_000), random.nextInt(1000));
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- dates ----

    static Date toDate(LocalDateTime t) {
        return Date.from(t.atZone(ZoneId.systemDefault()).toInstant());
    }

    static LocalDateTime toLocal(Date d) {
        return LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault());
    }

    /** Portuguese week day name, as the app shows it ("Ter\u00e7a-feira"). */
    static String weekDay(Date d) {
        String[] names = {"Segunda-feira", "Ter\u00e7a-feira", "Quarta-feira", "Quinta-feira", "Sexta-feira", "S\u00e1bado", "Domingo"};
        return names[toLocal(d).getDayOfWeek().getValue() - 1];
    }

    /** Contest number in its year: how many of the game's draw days there are from 1 January up to `day`. */
    static int contestNumber(Game g, LocalDate day) {
        if (g.drawDays.isEmpty()) {
            return day.getDayOfYear();
        }
        int n = 0;
        for (LocalDate d = day.withDayOfYear(1); !d.isAfter(day); d = d.plusDays(1)) {
            if (g.drawDays.contains(d.getDayOfWeek())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Dates in data.json: absolute "yyyy-MM-dd'T'HH:mm:ss", or relative to the start of the server so the data
     * never goes stale: "+3d@20:45" / "-10d@09:00" (days from today) or "TUE+1@20:45" / "FRI-2@20:45" (the first
     * Tuesday after today, the second-last Friday before today).
     */
    static final class When {
        static LocalDateTime parse(String spec, LocalDateTime now) {
            if (Character.isDigit(spec.charAt(0))) {
                return LocalDateTime.parse(spec);
            }
            String[] parts = spec.split("@");
            LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.of(12, 0);
            String rel = parts[0];
            LocalDate today = now.toLocalDate();
            if (rel.endsWith("d")) {
                int days = Integer.parseInt(rel.substring(0, rel.length() - 1).replace("+", ""));
                return LocalDateTime.of(today.plusDays(days), time);
            }
            DayOfWeek dow = dayOfWeek(rel.substring(0, 3));
            int n = Integer.parseInt(rel.substring(3).replace("+", ""));
            LocalDate d = today;
            int step = n > 0 ? 1 : -1;
            int found = 0;
            while (found < Math.abs(n)) {
                d = d.plusDays(step);
                if (d.getDayOfWeek() == dow) {
                    found++;
                }
            }
            return LocalDateTime.of(d, time);
        }

        private static DayOfWeek dayOfWeek(String abbreviation) {
            for (DayOfWeek d : DayOfWeek.values()) {
                if (d.name().startsWith(abbreviation.toUpperCase(Locale.ROOT))) {
                    return d;
                }
            }
            throw new IllegalArgumentException("bad week day " + abbreviation);
        }
    }

    // ---- model ----

    static final class User {
        String userName;
        String password;
        String fullName;
        /** "M" or "F" */
        String gender;
        String email;
        String phone;
        String nib;
        Date birthDate;
        String documentType;
        String documentNumber;
        /** Active, PendingActivation (registered, e-mail not confirmed), Deactivated */
        String state = "Active";
        boolean promotionalInfo;
        boolean autoPayment;
        List<Card> cards = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<Favourite> favourites = new ArrayList<>();
        Notifications notifications;
        String confirmationToken;
    }

    static final class Card {
        String id;
        /** Active, Generated, Deactive, PendingActivation, Suspended (the states the app knows) */
        String state = "Active";
        String pin;
        String reference;
        String topUpEntity;
        BigDecimal betBalance = BigDecimal.ZERO;
        BigDecimal prizeBalance = BigDecimal.ZERO;
        BigDecimal lockedBalance = BigDecimal.ZERO;
        transient String owner;
    }

    /** A device remembered by associateDevice: its token allows loginWithPIN with the PIN of the card. */
    static final class Device {
        String deviceToken;
        String deviceIdentifier;
        String pushToken;
        String cardId;
        int pinErrors;
    }

    static final class Session {
        String token;
        String userName;
        String cardId;
        String deviceToken;
        Date expires;
        Date slidingExpires;
    }

    static final class Registration {
        String registrationId;
        Date expireDate;
        String reservedUserName;
        boolean front;
        boolean back;
        boolean used;
    }

    static final class GameInfo {
        /** price of one simple key */
        BigDecimal price = BigDecimal.ONE;
        boolean available = true;
        String unavailableMessage;
        int closeMinutes = 60;
        int dashboardIndex;
        /** prize value per tier (tier 1 first); lotteries: per prize order */
        List<BigDecimal> prizes = new ArrayList<>();
        /** annuity tiers paid as a monthly income */
        List<String> prizeDescriptions = new ArrayList<>();
        /** national lotteries: ticket price per fraction, series and fractions per ticket */
        int fractions = 10;
        List<String> series = new ArrayList<>();
        String name;
    }

    static final class Draw {
        /** label seeded bets use to name their draw */
        String key;
        String game;
        String date;
        /** numbers in drawing order; Joker: one 7-digit number; M1lhao: one code; lotteries: winning ticket per prize */
        List<String> numbers;
        /** stars / lucky number / dream number in drawing order; lotteries: the extracted serie */
        List<String> extras;
        boolean jackpot;
        BigDecimal prizeMoney;
        String prizeMoneyDescription;
        boolean som;
        BigDecimal somPrizeMoney;
        Integer nCodes;
        String warningMessage;
        /** winners per tier (generated when absent) */
        List<Integer> winners;
        List<String> observations;

        transient Game g;
        transient Date when;
        transient String id;
        transient String compositeNumber;
        transient int number;

        boolean hasResults() {
            return numbers != null && !numbers.isEmpty();
        }
    }

    static final class Entry {
        List<String> numbers = new ArrayList<>();
        List<String> extras = new ArrayList<>();

        Entry() {
        }

        Entry(List<String> numbers, List<String> extras) {
            this.numbers = numbers;
            this.extras = extras;
        }
    }

    static final class Ticket {
        String number;
        String serie;
        List<Integer> fractions = new ArrayList<>();
    }

    /** A stored wager (one per draw), placed by a checkout or seeded. */
    static final class Bet {
        String wagerId;
        String wagerCode;
        String game;
        /** seeded bets: key of their draw */
        String draw;
        String drawId;
        String userName;
        String cardId;
        String channel = "Mobile";
        /** Submitted, Pending, Error, Canceled */
        String status = "Submitted";
        String name;
        Date effectiveDate;
        List<Entry> entries = new ArrayList<>();
        String luckyNumber;
        Integer favouriteKeyId;
        boolean quickPick;
        boolean blindWager;
        BigDecimal price;
        String jokerNumber;
        boolean jokerRandom;
        String jokerDrawId;
        String jokerStatus;
        BigDecimal jokerPrice;
        List<String> smCodes;
        String smDrawId;
        List<Ticket> tickets;
        Integer instantGameId;
        int instantTickets;
        boolean settled;
        BigDecimal prizeAmount;
        BigDecimal jokerPrizeAmount;
        BigDecimal smPrizeAmount;
        Date prizePaymentDate;
    }

    static final class Favourite {
        int id;
        String game;
        String name;
        List<Entry> entries = new ArrayList<>();
        String luckyNumber;
        String jokerNumber;
        Boolean quickPick;
    }

    static final class Message {
        String id;
        String userName;
        String title;
        String body;
        String date;
        boolean read;
        boolean deleted;
        transient Date when;
    }

    static final class Content {
        String id;
        String categoryId;
        String title;
        String content;
        /** path of a PDF served by this server (the app adds a host), or null */
        String fileUrl;
    }

    static final class NotificationOption {
        String id;
        String description;
        boolean enabled;
    }

    static final class Notifications {
        boolean disableAll;
        boolean jackpotsEnabled = true;
        boolean promotionalActionsEnabled = true;
        boolean newGamesEnabled = true;
        boolean prizesEnabled = true;
        boolean playerCardConditionsChanged;
        List<NotificationOption> notifications = new ArrayList<>();
    }

    static final class InstantLottery {
        String gameSuspendedMsg;
        JsonArray groups = new JsonArray();
        JsonObject filters = new JsonObject();
        List<InstantGame> games = new ArrayList<>();
    }

    static final class InstantGame {
        int gameId;
        String name;
        BigDecimal price;
        BigDecimal prizeMoney;
        String gameCategory;
        List<Integer> groupId = new ArrayList<>();
        List<Integer> innerGroupOrder = new ArrayList<>();
        boolean winForLife;
        boolean novo;
        List<Boolean> gameOrientation = new ArrayList<>();
        /** prize of each ticket bought, cycled (0 = no prize) */
        List<BigDecimal> prizeCycle = new ArrayList<>();
        transient int played;
    }

    static final class TotobolaContest {
        String key;
        /** totobola or totobolaExtra */
        String game;
        String date;
        boolean jackpot;
        BigDecimal prizeMoney;
        String annulledInfo;
        boolean annulled;
        List<JsonObject> leagueInformation = new ArrayList<>();
        List<TotobolaMatch> games = new ArrayList<>();
        TotobolaMatch super14Game;
        List<String> info = new ArrayList<>();
        List<BigDecimal> prizes = new ArrayList<>();
        transient Date when;
        transient String id;
        transient String compositeNumber;
    }

    static final class TotobolaMatch {
        int index;
        String league;
        String home;
        String visitor;
        /** "1", "X" or "2" once played */
        String outcome;
        String note;
    }

    /** Versions of the app as the version prompts and the update checker (api/2/apps/<id>) see them. */
    static final class AppVersions {
        String minimum;
        List<String> deprecated = new ArrayList<>();
        String deprecatedMessage;
        String latest;
        String packageUrl;
        /** the update checker's list: title, version (code), shortversion (name), notes, appsize, timestamp */
        List<JsonObject> releases = new ArrayList<>();

        /** Compares dotted version names number by number ("1.10.0" is after "1.9.2"). */
        static int compare(String a, String b) {
            String[] x = a.split("\\.");
            String[] y = b.split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int c = Integer.compare(part(x, i), part(y, i));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }

        /** The leading digits of the i-th part, 0 when there are none. */
        private static int part(String[] parts, int i) {
            String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }
}
