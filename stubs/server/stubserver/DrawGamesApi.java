// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import stubserver.Store.Bet;
import stubserver.Store.Card;
import stubserver.Store.Draw;
import stubserver.Store.Entry;
import stubserver.Store.Favourite;
import stubserver.Store.User;

/**
 * Euromillions (API.md #59-#67), Totoloto (#69-#77) and Annuity (#79-#87): system status, statistics, widget data,
 * favourite keys, fortune numbers, checkout and the annuity QR code. A checkout stores one wager per chosen draw
 * and charges the session's card.
 */
final class DrawGamesApi {

    private DrawGamesApi() {
    }

    static void register(StubServer.Routes r) {
        String rest = StubServer.REST;
        // Euromillions
        r.get(rest, "euromillions/getEuromillionsBetSystemStatus", c -> status(c, Game.EUROMILLIONS));
        r.get(rest, "euromillions/getStatistics", c -> statistics(c, Game.EUROMILLIONS, "stars"));
        r.get(rest, "euromillions/getSmallDashboardInfo", c -> smallDashboard(c, Game.EUROMILLIONS));
        r.get(rest, "euromillions/auth/getEuromillionsFavourites", c -> favourites(c, Game.EUROMILLIONS));
        r.get(rest, "euromillions/auth/getFortuneNumbers", c -> fortune(c, Game.EUROMILLIONS, "stars"));
        r.get(rest, "euromillions/auth/getJokerForEuromillions", DrawGamesApi::joker);
        r.get(rest, "euromillions/getJokerForEuromillions", DrawGamesApi::joker);
        r.post(rest, "euromillions/auth/addEuromillionsFavouriteKey", c -> addFavourite(c, Game.EUROMILLIONS));
        r.post(rest, "euromillions/auth/removeEuromillionsFavouriteKey", c -> removeFavourite(c, Game.EUROMILLIONS));
        // the app posts the removal here when it holds no token (API.md section 3); it needs a session all the same
        r.post(rest, "euromillions/getJokerForEuromillions", c -> removeFavourite(c, Game.EUROMILLIONS));
        r.post(rest, "euromillions/auth/checkoutEuromillions", DrawGamesApi::checkoutEuromillions);
        // the app's fixed mock URL for this call is pointed here by its euromillions_qrcode_url setting
        r.post(rest, "euromillions/generateQRCode", DrawGamesApi::euromillionsQrCode);
        // Totoloto
        r.get(rest, "totoloto/getTotolotoBetSystemStatus", c -> status(c, Game.TOTOLOTO));
        r.get(rest, "totoloto/getStatistics", c -> statistics(c, Game.TOTOLOTO, "luckyNumbers"));
        r.get(rest, "totoloto/getSmallDashboardInfo", c -> smallDashboard(c, Game.TOTOLOTO));
        r.get(rest, "totoloto/getTotolotoNextExtractions", DrawGamesApi::totolotoNextExtractions);
        r.get(rest, "totoloto/auth/getTotolotoFavourites", c -> favourites(c, Game.TOTOLOTO));
        r.get(rest, "totoloto/auth/getFortuneNumbers", c -> fortune(c, Game.TOTOLOTO, "luckyNumbers"));
        r.post(rest, "totoloto/auth/addTotolotoFavouriteKey", c -> addFavourite(c, Game.TOTOLOTO));
        r.post(rest, "totoloto/auth/removeTotolotoFavouriteKey", c -> removeFavourite(c, Game.TOTOLOTO));
        r.post(rest, "totoloto/auth/checkoutTotoloto", DrawGamesApi::checkoutTotoloto);
        r.post(rest, "totoloto/generateQRCode", DrawGamesApi::totolotoQrCode);
        // Annuity
        r.get(rest, "annuity/getAnnuityBetSystemStatus", c -> status(c, Game.ANNUITY));
        r.get(rest, "annuity/getStatistics", c -> statistics(c, Game.ANNUITY, "extras"));
        r.get(rest, "annuity/getSmallDashboardInfo", c -> smallDashboard(c, Game.ANNUITY));
        r.get(rest, "annuity/auth/getAnnuityFavourites", c -> favourites(c, Game.ANNUITY));
        r.get(rest, "annuity/auth/getFortuneNumbers", c -> fortune(c, Game.ANNUITY, "extras"));
        r.post(rest, "annuity/auth/addAnnuityFavouriteKey", c -> addFavourite(c, Game.ANNUITY));
        r.post(rest, "annuity/auth/removeAnnuityFavouriteKey", c -> removeFavourite(c, Game.ANNUITY));
        r.post(rest, "annuity/getJokerForAnnuity", c -> removeFavourite(c, Game.ANNUITY));
        r.post(rest, "annuity/auth/checkoutAnnuity", DrawGamesApi::checkoutAnnuity);
        r.post(rest, "annuity/generateQRCode", DrawGamesApi::annuityQrCode);
    }

    /** JSON key of a key's extras in requests and responses. */
    static String extrasKey(Game g) {
        return g == Game.EUROMILLIONS ? "stars" : g == Game.ANNUITY ? "extras" : null;
    }

    static Object status(Call c, Game g) {
        Store.GameInfo info = c.store.game(g);
        boolean available = info.available && c.store.nextDraw(g) != null;
        String message = null;
        if (!available) {
            message = info.unavailableMessage != null ? info.unavailableMessage
                    : "De momento n\u00e3o \u00e9 poss\u00edvel apostar neste jogo. Tente mais tarde.";
        }
        return Json.obj("available", available, "message", message);
    }

    static Object statistics(Call c, Game g, String extrasName) {
        return Json.obj("statistics", Json.obj(
                "numbers", Results.statistics(c.store, g, false),
                extrasName, Results.statistics(c.store, g, true)));
    }

    /** Widget data: next contest and the last drawn result. */
    static Object smallDashboard(Call c, Game g) throws Fail {
        Store s = c.store;
        Draw d = s.nextDraw(g);
        if (d == null) {
            throw Fail.of("DSH001", "N\u00e3o h\u00e1 concursos abertos.");
        }
        List<Draw> past = s.pastDraws(g);
        JsonObject o = Json.obj(
                "id", d.id,
                "weekDay", Store.weekDay(d.when),
                "prizeMoney", d.prizeMoney,
                "jackpot", d.jackpot,
                "contestCompositeNumber", d.compositeNumber,
                "contestDate", d.when,
                "contestOpenDate", s.openDate(d),
                "contestCloseDate", s.closeDate(d),
                "lastExtraction", past.isEmpty() ? null : Results.extraction(past.get(0)));
        if (g != Game.TOTOLOTO && d.som) {
            Json.put(o, "somText", "Super Oferta M1lh\u00e3o");
            Json.put(o, "somTotal", d.nCodes == null ? null : String.valueOf(d.nCodes));
        }
        return o;
    }

    static Object joker(Call c) {
        return Json.obj("jokerNumber", String.format("%07d", c.store.random.nextInt(10_000_000)));
    }

    static Object totolotoNextExtractions(Call c) {
        Draw wednesday = null;
        Draw saturday = null;
        for (Draw d : c.store.openDraws(Game.TOTOLOTO)) {
            DayOfWeek dow = Store.toLocal(d.when).getDayOfWeek();
            if (dow == DayOfWeek.WEDNESDAY && wednesday == null) {
                wednesday = d;
            } else if (dow == DayOfWeek.SATURDAY && saturday == null) {
                saturday = d;
            }
        }
        List<JsonObject> list = new ArrayList<>();
        if (wednesday != null || saturday != null) {
            list.add(Json.obj("wednesdayData", nextExtraction(c.store, wednesday), "saturdayData", nextExtraction(c.store, saturday)));
        }
        return Json.obj("nextExtractions", list);
    }

    private static JsonObject nextExtraction(Store s, Draw d) {
        return d == null ? null : Json.obj("id", d.id, "betClosingDate", s.closeDate(d), "compositeNumber", d.compositeNumber);
    }

    // ---- favourites ----

    static Object favourites(Call c, Game g) throws Fail {
        List<JsonObject> list = new ArrayList<>();
        for (Favourite f : c.user().favourites) {
            if (Game.byKey(f.game) != g) {
                continue;
            }
            List<JsonObject> keys = new ArrayList<>();
            for (Entry e : f.entries) {
                JsonObject k = Json.obj("numbers", e.numbers);
                if (extrasKey(g) != null) {
                    Json.put(k, extrasKey(g), e.extras);
                }
                keys.add(k);
            }
            JsonObject o = Json.obj("id", f.id, "name", f.name, "betEntries", keys);
            if (g == Game.TOTOLOTO) {
                Json.put(o, "luckyNumber", f.luckyNumber);
                Json.put(o, "betId", f.id);
                if (f.jokerNumber != null) {
                    Json.put(o, "joker", Json.obj("number", f.jokerNumber));
                }
            }
            list.add(o);
        }
        return Json.obj("favourites", list);
    }

    static Object addFavourite(Call c, Game g) throws Fail {
        User u = c.user();
        JsonObject b = c.body();
        Favourite f = new Favourite();
        f.game = g.key;
        f.entries = Wagers.entries(g, Json.objects(b, "betEntries"), extrasKey(g));
        f.name = Json.str(b, "name");
        if (f.name == null || f.name.trim().isEmpty()) {
            throw Fail.invalid("Indique um nome para a chave.");
        }
        f.quickPick = b.has("quickPick") ? Json.bool(b, "quickPick") : null;
        if (g == Game.TOTOLOTO) {
            f.luckyNumber = Json.str(b, "luckyNumber");
            if (f.luckyNumber != null) {
                Wagers.checkLuckyNumber(f.luckyNumber);
            }
            f.jokerNumber = Json.str(Json.object(b, "joker"), "number");
            if (f.jokerNumber != null) {
                Wagers.checkJokerNumber(f.jokerNumber);
            }
        }
        for (Favourite other : u.favourites) {
            if (other.game.equals(f.game) && other.name.equalsIgnoreCase(f.name)) {
                throw Fail.of("FAV002", "J\u00e1 existe uma chave favorita com o nome " + f.name + ".");
            }
        }
        f.id = (int) ++c.store.sequence;
        u.favourites.add(f);
        return Json.obj("favouriteKeyId", f.id);
    }

    static Object removeFavourite(Call c, Game g) throws Fail {
        User u = c.user();
        Integer id = Json.integer(c.body(), "favoriteKeyId");
        boolean removed = u.favourites.removeIf(f -> id != null && f.id == id && Game.byKey(f.game) == g);
        if (!removed) {
            throw Fail.of("FAV001", "Chave favorita n\u00e3o encontrada.");
        }
        return null;
    }

    static Favourite favourite(User u, Integer id) {
        for (Favourite f : u.favourites) {
            if (id != null && f.id == id) {
                return f;
            }
        }
        return null;
    }

    static Object fortune(Call c, Game g, String extrasName) throws Fail {
        String userName = c.user().userName;
        return Json.obj("numbers", Wagers.fortune(c.store, userName, g, false), extrasName, Wagers.fortune(c.store, userName, g, true));
    }

    // ---- checkout ----

    /** The draws a checkout asks for: the first open draw on each flagged week day, or the next open draw. */
    static List<Draw> chooseDraws(Store s, Game g, JsonObject b, String[] dayFlags, DayOfWeek[] days) throws Fail {
        List<Draw> chosen = new ArrayList<>();
        List<Draw> open = s.openDraws(g);
        for (int i = 0; i < dayFlags.length; i++) {
            if (!Json.bool(b, dayFlags[i])) {
                continue;
            }
            Draw found = null;
            for (Draw d : open) {
                if (found == null && Store.toLocal(d.when).getDayOfWeek() == days[i]) {
                    found = d;
                }
            }
            if (found == null) {
                throw Fail.of("BET006", "N\u00e3o h\u00e1 nenhum concurso aberto \u00e0 " + Store.weekDay(Store.toDate(
                        java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(days[i])).atStartOfDay())) + ".");
            }
            chosen.add(found);
        }
        if (chosen.isEmpty()) {
            if (open.isEmpty()) {
                throw Fail.of("BET006", "N\u00e3o h\u00e1 nenhum concurso aberto.");
            }
            chosen.add(open.get(0));
        }
        chosen.sort((x, y) -> x.when.compareTo(y.when));
        return chosen;
    }

    static void checkAvailable(Store s, Game g) throws Fail {
        Store.GameInfo info = s.game(g);
        if (!info.available) {
            throw Fail.of("BET003", info.unavailableMessage != null ? info.unavailableMessage
                    : "De momento n\u00e3o \u00e9 poss\u00edvel apostar neste jogo.");
        }
    }

    static Bet newBet(Call c, Game g, Draw d, Card card, List<Entry> entries, JsonObject b) throws Fail {
        Bet bet = new Bet();
        bet.wagerId = c.store.newWagerId();
        bet.wagerCode = c.store.newWagerCode();
        bet.game = g.key;
        bet.drawId = d.id;
        bet.userName = c.user().userName;
        bet.cardId = card.id;
        bet.effectiveDate = new Date();
        bet.entries = entries;
        bet.quickPick = Json.bool(b, "quickPick");
        bet.blindWager = Json.bool(b, "blindWager");
        bet.favouriteKeyId = Json.integer(b, "favouriteKeyId");
        Favourite f = favourite(c.user(), bet.favouriteKeyId);
        bet.name = f != null ? f.name : (entries.size() == 1 && Wagers.simpleBets(g, entries.get(0)) > 1 ? "Aposta m\u00faltipla" : "Aposta simples");
        bet.price = Wagers.price(c.store, g, entries);
        return bet;
    }

    static JsonObject checkoutBase(Store s, Bet bet, Draw d) {
        return Json.obj(
                "wagerId", bet.wagerId,
                "extractionDate", d.when,
                "compositeNumber", d.compositeNumber,
                "channel", bet.channel,
                "betStatus", bet.status,
                "betEffectiveDate", bet.effectiveDate,
                "weekDay", Store.weekDay(d.when));
    }

    static List<JsonObject> checkoutKeys(Store s, Game g, Bet bet, Card card) {
        List<JsonObject> keys = new ArrayList<>();
        for (Entry e : bet.entries) {
            JsonObject k = Json.obj("numbers", e.numbers, "betPrice", Wagers.entryPrice(s, g, e));
            if (extrasKey(g) != null) {
                Json.put(k, extrasKey(g), e.extras);
            }
            if (g != Game.TOTOLOTO) {
                Json.put(k, "playerCard", Sessions.card(card));
            }
            keys.add(k);
        }
        return keys;
    }

    static Object checkoutEuromillions(Call c) throws Fail {
        Store s = c.store;
        checkAvailable(s, Game.EUROMILLIONS);
        JsonObject b = c.body();
        Card card = c.card();
        List<Entry> entries = Wagers.entries(Game.EUROMILLIONS, Json.objects(b, "betEntries"), "stars");
        List<Draw> draws = chooseDraws(s, Game.EUROMILLIONS, b, new String[]{"tuesdayContest", "fridayContest"},
                new DayOfWeek[]{DayOfWeek.TUESDAY, DayOfWeek.FRIDAY});
        BigDecimal total = Wagers.price(s, Game.EUROMILLIONS, entries).multiply(BigDecimal.valueOf(draws.size()));
        s.charge(card, total);
        List<JsonObject> list = new ArrayList<>();
        for (Draw d : draws) {
            Bet bet = newBet(c, Game.EUROMILLIONS, d, card, entries, b);
            Draw sm = s.drawOn(Game.SM, d.when);
            if (sm == null) {
                for (Draw other : s.openDraws(Game.SM)) {
                    if (sm == null && !other.when.before(d.when)) {
                        sm = other;
                    }
                }
            }
            JsonObject o = checkoutBase(s, bet, d);
            Json.put(o, "betData", Json.obj("name", bet.name, "betEntries", checkoutKeys(s, Game.EUROMILLIONS, bet, card)));
            if (sm != null) {
                bet.smDrawId = sm.id;
                bet.smCodes = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    bet.smCodes.add(Results.smCode(s.random));
                }
                JsonObject smData = checkoutBase(s, bet, sm);
                Json.put(smData, "wagerCode", bet.wagerCode);
                Json.put(smData, "betData", Wagers.smBetData(s, bet));
                Json.put(o, "sm", smData);
            }
            s.bets.add(bet);
            list.add(o);
        }
        return Json.obj("checkoutList", list, "playerCard", Sessions.card(card), "totalBetPrice", total);
    }

    static Object checkoutTotoloto(Call c) throws Fail {
        Store s = c.store;
        checkAvailable(s, Game.TOTOLOTO);
        JsonObject b = c.body();
        Card card = c.card();
        List<Entry> entries = Wagers.entries(Game.TOTOLOTO, Json.objects(b, "betEntries"), null);
        String lucky = Json.str(b, "luckyNumber");
        Wagers.checkLuckyNumber(lucky);
        JsonObject jokerBet = Json.object(b, "jokerBet");
        boolean randomJoker = Json.bool(jokerBet, "useRandomJokerNumber");
        String jokerNumber = Json.str(jokerBet, "jokerNumber");
        if (jokerBet != null && !randomJoker) {
            Wagers.checkJokerNumber(jokerNumber);
        }
        List<Draw> draws = chooseDraws(s, Game.TOTOLOTO, b, new String[]{"wednesdayContest", "saturdayContest"},
                new DayOfWeek[]{DayOfWeek.WEDNESDAY, DayOfWeek.SATURDAY});
        for (Draw d : draws) {
            if (jokerBet != null && s.drawOn(Game.JOKER, d.when) == null) {
                throw Fail.of("BET006", "N\u00e3o h\u00e1 concurso Joker no dia do concurso " + d.compositeNumber + ".");
            }
        }
        BigDecimal jokerPrice = s.game(Game.JOKER).price;
        BigDecimal perDraw = Wagers.price(s, Game.TOTOLOTO, entries).add(jokerBet != null ? jokerPrice : BigDecimal.ZERO);
        BigDecimal total = perDraw.multiply(BigDecimal.valueOf(draws.size()));
        s.charge(card, total);
        List<JsonObject> list = new ArrayList<>();
        for (Draw d : draws) {
            Bet bet = newBet(c, Game.TOTOLOTO, d, card, entries, b);
            bet.luckyNumber = lucky;
            JsonObject o = checkoutBase(s, bet, d);
            Json.put(o, "betData", Json.obj("name", bet.name, "betEntries", checkoutKeys(s, Game.TOTOLOTO, bet, card),
                    "luckyNumber", lucky, "playerCard", Sessions.card(card)));
            if (jokerBet != null) {
                Draw j = s.drawOn(Game.JOKER, d.when);
                bet.jokerNumber = randomJoker ? String.format("%07d", s.random.nextInt(10_000_000)) : jokerNumber;
                bet.jokerRandom = randomJoker;
                bet.jokerDrawId = j.id;
                bet.jokerStatus = "Submitted";
                bet.jokerPrice = jokerPrice;
                Json.put(o, "joker", Json.obj(
                        "extractionDate", j.when,
                        "compositeNumber", j.compositeNumber,
                        "betStatus", bet.jokerStatus,
                        "betEffectiveDate", bet.effectiveDate,
                        "betData", Json.obj("number", bet.jokerNumber, "randomJoker", randomJoker, "betPrice", jokerPrice, "name", "Joker"),
                        "wagerCode", bet.wagerCode));
            }
            s.bets.add(bet);
            list.add(o);
        }
        return Json.obj("checkoutList", list, "totalBetPrice", total, "playerCard", Sessions.card(card));
    }

    static Object checkoutAnnuity(Call c) throws Fail {
        Store s = c.store;
        checkAvailable(s, Game.ANNUITY);
        JsonObject b = c.body();
        Card card = c.card();
        List<Entry> entries = Wagers.entries(Game.ANNUITY, Json.objects(b, "betEntries"), "extras");
        List<Draw> draws = chooseDraws(s, Game.ANNUITY, b, new String[]{"mondayContest", "thursdayContest"},
                new DayOfWeek[]{DayOfWeek.MONDAY, DayOfWeek.THURSDAY});
        BigDecimal total = Wagers.price(s, Game.ANNUITY, entries).multiply(BigDecimal.valueOf(draws.size()));
        s.charge(card, total);
        List<JsonObject> list = new ArrayList<>();
        for (Draw d : draws) {
            Bet bet = newBet(c, Game.ANNUITY, d, card, entries, b);
            JsonObject o = checkoutBase(s, bet, d);
            Json.put(o, "betData", Json.obj("name", bet.name, "betEntries", checkoutKeys(s, Game.ANNUITY, bet, card)));
            s.bets.add(bet);
            list.add(o);
        }
        return Json.obj("checkoutList", list, "playerCard", Sessions.card(card), "totalBetPrice", total);
    }

    /** A picture (Base64 PNG) that stands for the bet, valid until the draw closes; no session needed. */
    static Object annuityQrCode(Call c) throws Fail {
        return gameQrCode(c, Game.ANNUITY, "AG", "extras", new String[]{"mondayContest", "thursdayContest"},
                new DayOfWeek[]{DayOfWeek.MONDAY, DayOfWeek.THURSDAY});
    }

    /** The Totoloto counterpart of the annuity QR code: a picture for the keys and draws sent; no session needed. */
    static Object totolotoQrCode(Call c) throws Fail {
        return gameQrCode(c, Game.TOTOLOTO, "TL", null, new String[]{"wednesdayContest", "saturdayContest"},
                new DayOfWeek[]{DayOfWeek.WEDNESDAY, DayOfWeek.SATURDAY});
    }

    /** The Euromillions bet as a picture (Base64 PNG), built like the annuity one; no session needed. */
    static Object euromillionsQrCode(Call c) throws Fail {
        return gameQrCode(c, Game.EUROMILLIONS, "EM", "stars", new String[]{"tuesdayContest", "fridayContest"},
                new DayOfWeek[]{DayOfWeek.TUESDAY, DayOfWeek.FRIDAY});
    }

    private static Object gameQrCode(Call c, Game game, String prefix, String extrasKey, String[] contests,
            DayOfWeek[] days) throws Fail {
        Store s = c.store;
        checkAvailable(s, game);
        JsonObject b = c.body();
        List<Entry> entries = Wagers.entries(game, Json.objects(b, "betEntries"), extrasKey);
        List<Draw> draws = chooseDraws(s, game, b, contests, days);
        StringBuilder text = new StringBuilder(prefix);
        for (Draw d : draws) {
            text.append('|').append(d.id);
        }
        for (Entry e : entries) {
            text.append('|').append(String.join(",", e.numbers));
            if (extrasKey != null) {
                text.append('+').append(String.join(",", e.extras));
            }
        }
        int size = Media.codeSide(300);
        byte[] png = Media.codePicture(text.toString(), size);
        return Json.obj(
                "image", Base64.getEncoder().encodeToString(png),
                "expirationDate", Json.format(s.closeDate(draws.get(0))),
                "height", size,
                "width", size);
    }
}
