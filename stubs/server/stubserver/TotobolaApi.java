// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import stubserver.Store.TotobolaContest;
import stubserver.Store.TotobolaMatch;

/**
 * Totobola and Totobola Extra: the cast of the next contest (API.md #88, #89) and the results of played ones
 * (#18, #19, #25, #26). Matches of a past contest without outcomes get them from the contest id.
 */
final class TotobolaApi {

    private static final List<String> OPTIONS = List.of("1", "X", "2");
    private static final String[] TIER_DIGITS = {"13+1", "13", "12", "11"};

    private TotobolaApi() {
    }

    static void register(StubServer.Routes r) {
        String rest = StubServer.REST;
        r.get(rest, "totobola/getTotobolaCast", c -> cast(c, Game.TOTOBOLA));
        r.get(rest, "totobola/getTotobolaExtraCast", c -> cast(c, Game.TOTOBOLA_EXTRA));
        r.get(rest, "contestResults/getLastExtractionsTotobola", c -> extractions(c, Game.TOTOBOLA));
        r.get(rest, "contestResults/getLastExtractionsTotobolaExtra", c -> extractions(c, Game.TOTOBOLA_EXTRA));
        r.get(rest, "contestResults/getTotobolaResults", c -> results(c, Game.TOTOBOLA));
        r.get(rest, "contestResults/getTotobolaExtraResults", c -> results(c, Game.TOTOBOLA_EXTRA));
    }

    /** Dates, ids and numbers of the seeded contests (called when the store loads). */
    static void prepare(Store s, LocalDateTime now) {
        for (TotobolaContest t : s.totobola) {
            Game g = Game.byKey(t.game);
            t.when = Store.toDate(Store.When.parse(t.date, now));
            LocalDate day = Store.toLocal(t.when).toLocalDate();
            int number = Store.contestNumber(g, day);
            t.compositeNumber = String.format("%03d/%d", number, day.getYear());
            t.id = g.prefix + day.getYear() + String.format("%03d", number);
        }
        s.totobola.sort((a, b) -> a.when.compareTo(b.when));
    }

    static boolean played(TotobolaContest t) {
        return t.when.before(new Date());
    }

    /** Outcomes of a played contest, made from its id when data.json gave none. */
    static void outcomes(TotobolaContest t) {
        Random r = new Random(t.id.hashCode());
        List<TotobolaMatch> all = new ArrayList<>(t.games);
        if (t.super14Game != null) {
            all.add(t.super14Game);
        }
        for (TotobolaMatch m : all) {
            if (m.outcome == null) {
                m.outcome = OPTIONS.get(r.nextInt(3));
            }
        }
    }

    static Date closeDate(Store s, TotobolaContest t) {
        return new Date(t.when.getTime() - s.game(Game.byKey(t.game)).closeMinutes * 60_000L);
    }

    static JsonObject match(TotobolaMatch m, boolean withOutcome) {
        JsonObject o = Json.obj("index", m.index, "home", m.home, "visitor", m.visitor, "options", OPTIONS);
        if (withOutcome) {
            Json.put(o, "outcome", m.outcome);
            Json.put(o, "note", m.note);
        }
        return o;
    }

    static List<JsonObject> matches(List<TotobolaMatch> list, boolean withOutcome) {
        List<JsonObject> out = new ArrayList<>();
        for (TotobolaMatch m : list) {
            out.add(match(m, withOutcome));
        }
        return out;
    }

    static Object cast(Call c, Game g) throws Fail {
        Store s = c.store;
        TotobolaContest next = null;
        for (TotobolaContest t : s.totobola) {
            if (next == null && Game.byKey(t.game) == g && t.when.after(new Date())) {
                next = t;
            }
        }
        if (next == null) {
            throw Fail.of("TTB001", "N\u00e3o h\u00e1 nenhum concurso em curso.");
        }
        Date close = closeDate(s, next);
        boolean closed = !close.after(new Date());
        return Json.obj(
                "games", matches(next.games, false),
                "super14Game", next.super14Game == null ? new ArrayList<>() : List.of(match(next.super14Game, false)),
                "jackpot", next.jackpot,
                "contestCompositeNumber", next.compositeNumber,
                "contestDate", new SimpleDateFormat("yyyy-MM-dd").format(next.when),
                "closeDateInfo", "Apostas at\u00e9 " + new SimpleDateFormat("dd/MM/yyyy '\u00e0s' HH:mm").format(close),
                "close", closed,
                "closeInfo", closed ? "As apostas para este concurso est\u00e3o encerradas." : null,
                "annulled", next.annulled,
                "annulledInfo", next.annulledInfo,
                "info", next.info,
                "leagueInformation", next.leagueInformation);
    }

    static JsonObject contestJson(Store s, TotobolaContest t) {
        Game g = Game.byKey(t.game);
        return Json.obj(
                "id", t.id,
                "contestCompositeNumber", t.compositeNumber,
                "contestDate", t.when,
                "contestCloseDate", closeDate(s, t),
                "gamePrice", s.game(g).price.movePointRight(2).intValue(),
                "prizeMoney", t.prizeMoney,
                "weekDay", Store.weekDay(t.when),
                "jackpot", t.jackpot,
                "expectedFirstPrize", t.prizeMoney,
                "mobileDashboardIndex", s.game(g).dashboardIndex);
    }

    static Object extractions(Call c, Game g) {
        List<JsonObject> list = new ArrayList<>();
        for (TotobolaContest t : c.store.totobola) {
            if (Game.byKey(t.game) == g && played(t)) {
                list.add(0, contestJson(c.store, t));
            }
        }
        return Json.obj("extractions", list);
    }

    static Object results(Call c, Game g) throws Fail {
        String id = c.need("contestId");
        TotobolaContest t = null;
        for (TotobolaContest other : c.store.totobola) {
            if (other.id.equals(id) && Game.byKey(other.game) == g && played(other)) {
                t = other;
            }
        }
        if (t == null) {
            throw Fail.of("RES001", "Concurso n\u00e3o encontrado ou ainda sem resultados.");
        }
        outcomes(t);
        Random r = new Random(t.id.hashCode() * 7L);
        List<JsonObject> prizes = new ArrayList<>();
        for (int i = 0; i < t.prizes.size() && i < TIER_DIGITS.length; i++) {
            prizes.add(Json.obj(
                    "prizeOrder", i + 1,
                    "prizeDescription", Results.prizeName(i + 1),
                    "digits", TIER_DIGITS[i],
                    "digitsDescription", TIER_DIGITS[i] + " resultados certos",
                    "totalWinners", i == 0 ? r.nextInt(2) : r.nextInt(50 * (i + 1)) + i,
                    "value", t.prizes.get(i)));
        }
        List<JsonObject> byRaffle = new ArrayList<>();
        for (TotobolaMatch m : t.games) {
            if (m.note != null && m.note.toLowerCase().contains("sorteio")) {
                byRaffle.add(match(m, true));
            }
        }
        BigDecimal expected = null;
        for (TotobolaContest other : c.store.totobola) {
            if (expected == null && Game.byKey(other.game) == g && !played(other)) {
                expected = other.prizeMoney;
            }
        }
        return Json.obj(
                "leagueInformation", t.leagueInformation,
                "reservedGames", new ArrayList<>(),
                "super14Game", t.super14Game == null ? null : match(t.super14Game, true),
                "games", matches(t.games, true),
                "gamesByRaffle", byRaffle,
                "info", t.info,
                "annulled", t.annulled,
                "annulledInfo", t.annulledInfo,
                "jackpot", t.jackpot,
                "prizes", prizes,
                "expectedFirstPrize", expected);
    }
}
