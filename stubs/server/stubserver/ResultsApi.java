// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Bet;
import stubserver.Store.Draw;
import stubserver.Store.Entry;

/**
 * Keys and results (API.md #20-#24, #27-#30) and "how much did I win" (#31-#42): lists of drawn contests, their
 * results and prize tables, and the comparison of keys the player types (or a printed ticket's bar code) with a draw.
 */
final class ResultsApi {

    private ResultsApi() {
    }

    static void register(StubServer.Routes r) {
        String rest = StubServer.REST;
        r.get(rest, "contestResults/getLastExtractionsClassicLottery", c -> lotteryExtractions(c, Game.CLASSIC_LOTTERY));
        r.get(rest, "contestResults/getLastExtractionsPopularLottery", c -> lotteryExtractions(c, Game.POPULAR_LOTTERY));
        r.get(rest, "contestResults/getAnnuityResults", c -> results(c, Game.ANNUITY));
        r.get(rest, "contestResults/getEuromillionsResults", c -> results(c, Game.EUROMILLIONS));
        r.get(rest, "contestResults/getTotolotoResults", c -> results(c, Game.TOTOLOTO));
        r.get(rest, "contestResults/getClassicLotteryResults", c -> lotteryResults(c, Game.CLASSIC_LOTTERY));
        r.get(rest, "contestResults/getPopularLotteryResults", c -> lotteryResults(c, Game.POPULAR_LOTTERY));
        r.get(rest, "contestResults/getSmResults", c -> results(c, Game.SM));
        r.get(rest, "contestResults/getSomResults", c -> results(c, Game.SM));
        r.get(rest, "howmuchiwon/getLastExtractionsAnnuity", c -> extractions(c, Game.ANNUITY, false));
        r.get(rest, "howmuchiwon/getLastExtractionsEuromillions", c -> extractions(c, Game.EUROMILLIONS, false));
        r.get(rest, "howmuchiwon/getLastExtractionsTotoloto", c -> extractions(c, Game.TOTOLOTO, false));
        r.get(rest, "howmuchiwon/getLastExtractionsSm", c -> extractions(c, Game.SM, false));
        r.get(rest, "howmuchiwon/getLastExtractionsSom", c -> extractions(c, Game.SM, true));
        r.post(rest, "howmuchiwon/checkBetPrizesAnnuity", c -> checkKeys(c, Game.ANNUITY));
        r.post(rest, "howmuchiwon/checkBetPrizesEuromillions", c -> checkKeys(c, Game.EUROMILLIONS));
        r.post(rest, "howmuchiwon/checkBetPrizesTotoloto", c -> checkKeys(c, Game.TOTOLOTO));
        r.post(rest, "howmuchiwon/checkBetPrizesJoker", ResultsApi::checkJoker);
        r.post(rest, "howmuchiwon/checkBetPrizesSm", c -> checkCodes(c, ""));
        r.post(rest, "howmuchiwon/checkBetPrizesSom", c -> checkCodes(c, "P"));
        r.post(StubServer.MULE, "euro-dreams/wagers/{barCode}/validations", ResultsApi::checkBarCode);
    }

    /** A drawn contest of the game. */
    static Draw drawn(Store s, Game g, String contestId) throws Fail {
        Draw d = contestId == null ? null : s.draw(contestId);
        if (d == null || d.g != g || !d.hasResults()) {
            throw Fail.of("RES001", "Concurso n\u00e3o encontrado ou ainda sem resultados.");
        }
        return d;
    }

    /** Drawn contests of the game, newest first (Som: only the M1lhao draws of a Super Oferta). */
    static Object extractions(Call c, Game g, boolean somOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (Draw d : c.store.pastDraws(g)) {
            if (!somOnly || d.som) {
                list.add(Results.contest(c.store, d));
            }
        }
        return Json.obj("extractions", list);
    }

    static Object lotteryExtractions(Call c, Game g) {
        List<JsonObject> list = new ArrayList<>();
        for (Draw d : c.store.pastDraws(g)) {
            list.add(Results.lotteryContest(c.store, d));
        }
        return Json.obj("extractions", list);
    }

    /** The prize money of the next open draw (the jackpot shown beside results). */
    static BigDecimal expectedFirstPrize(Store s, Game g) {
        Draw next = s.nextDraw(g);
        return next == null ? null : next.prizeMoney;
    }

    static Object results(Call c, Game g) throws Fail {
        Draw d = drawn(c.store, g, c.need("contestId"));
        JsonObject o = Results.extraction(d);
        Json.put(o, "jackpot", d.jackpot);
        Json.put(o, "prizes", Results.prizeTable(c.store, d));
        Json.put(o, "expectedFirstPrize", expectedFirstPrize(c.store, g));
        if (g == Game.ANNUITY) {
            Json.put(o, "observations", d.observations == null ? new ArrayList<>() : d.observations);
        }
        return o;
    }

    static Object lotteryResults(Call c, Game g) throws Fail {
        return Wagers.lotteryResult(c.store, drawn(c.store, g, c.need("contestId")));
    }

    // ---- how much did I win ----

    /** Euromillions / Totoloto / Annuity keys typed by the player, compared with the chosen draw. */
    static Object checkKeys(Call c, Game g) throws Fail {
        Store s = c.store;
        JsonObject b = c.body();
        Draw d = drawn(s, g, Json.str(b, "contestId"));
        String extrasKey = DrawGamesApi.extrasKey(g);
        List<Entry> entries;
        String lucky = Json.str(b, "luckyNumber");
        try {
            entries = Wagers.entries(g, Json.objects(b, "betEntries"), extrasKey);
            if (g == Game.TOTOLOTO) {
                Wagers.checkLuckyNumber(lucky);
            }
        } catch (Fail invalid) {
            return Json.obj("invalidBet", true, "extractionDate", d.when, "extractionResult", Results.extraction(d));
        }
        List<Wagers.Check> checks = new ArrayList<>();
        for (Entry e : entries) {
            checks.add(Wagers.check(s, d, e, lucky));
        }
        BigDecimal total = Wagers.total(checks);
        List<JsonObject> prizes = new ArrayList<>();
        for (Map.Entry<Integer, Long> t : Wagers.tiers(checks).entrySet()) {
            JsonObject p = Json.obj("prizeOrder", t.getKey(), "digits", g.digits(t.getKey()), "quantity", t.getValue(),
                    "value", Results.tierValue(s, d, t.getKey()));
            if (g == Game.ANNUITY) {
                String description = Results.tierDescription(s, d, t.getKey());
                Json.put(p, "totalWinners", Results.winners(d, t.getKey()));
                Json.put(p, "prizeMoneyDescription", description != null ? description : Wagers.euros(Results.tierValue(s, d, t.getKey())));
            }
            prizes.add(p);
        }
        JsonObject o = Json.obj("invalidBet", false, "extractionDate", d.when, "prizes", prizes, "extractionResult", Results.extraction(d));
        List<JsonObject> keys = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            Wagers.Check check = checks.get(i);
            if (check.bestTier == 0) {
                continue;
            }
            JsonObject k = Json.obj("numbers", entries.get(i).numbers, "numbersMatched", check.numbersMatched, "prizeIndex", check.bestTier);
            if (extrasKey != null) {
                Json.put(k, extrasKey, entries.get(i).extras);
                Json.put(k, extrasKey + "Matched", check.extrasMatched);
            }
            keys.add(k);
        }
        if (g == Game.TOTOLOTO) {
            Json.put(o, "betData", Json.obj("betEntries", keys, "luckyNumber", lucky,
                    "luckyNumberMatched", !checks.get(0).extrasMatched.isEmpty()));
        } else {
            Json.put(o, "betData", keys);
        }
        if (g == Game.ANNUITY) {
            Json.put(o, "betPrizeAmount", Wagers.euros(total));
            int best = 0;
            for (Wagers.Check check : checks) {
                if (check.bestTier > 0 && (best == 0 || check.bestTier < best)) {
                    best = check.bestTier;
                }
            }
            String description = best == 0 ? null : Results.tierDescription(s, d, best);
            Json.put(o, "betPrizeAmountDescription", description != null ? description : Wagers.euros(total));
        } else {
            Json.put(o, "betPrizeAmount", total);
        }
        return o;
    }

    static Object checkJoker(Call c) throws Fail {
        Store s = c.store;
        JsonObject b = c.body();
        Draw d = drawn(s, Game.JOKER, Json.str(b, "contestId"));
        String number = Json.str(b, "jokerNumber");
        JsonObject o = Json.obj("extractionDate", d.when, "extractionResult", Results.extraction(d));
        if (number == null || !number.matches("\\d{7}")) {
            Json.put(o, "invalidBet", true);
            return o;
        }
        int tier = Wagers.jokerTier(number, d);
        BigDecimal value = tier == 0 ? BigDecimal.ZERO : Results.tierValue(s, d, tier);
        Json.put(o, "invalidBet", false);
        Json.put(o, "betPrizeAmount", value);
        Json.put(o, "betData", Json.obj("number", number));
        if (tier > 0) {
            Json.put(o, "prize", Json.obj("prizeOrder", tier, "digits", Game.JOKER.digits(tier), "value", value));
        }
        return o;
    }

    /** M1lhao codes typed by the player against a drawn M1lhao contest (Som codes come with the prefix "P"). */
    static Object checkCodes(Call c, String prefix) throws Fail {
        Store s = c.store;
        JsonObject b = c.body();
        Draw d = drawn(s, Game.SM, Json.str(b, "contestId"));
        List<String> codes = Json.strings(b, "codes");
        JsonObject o = Json.obj("extractionDate", d.when);
        boolean invalid = codes.isEmpty();
        for (String code : codes) {
            invalid |= !code.startsWith(prefix) || !code.substring(prefix.length()).matches("[A-Za-z]{3}\\d{5}");
        }
        if (invalid) {
            Json.put(o, "invalidBet", true);
            return o;
        }
        List<String> matched = new ArrayList<>();
        for (String code : codes) {
            if (d.numbers.contains(code.substring(prefix.length()).toUpperCase())) {
                matched.add(code);
            }
        }
        BigDecimal value = Results.tierValue(s, d, 1);
        List<JsonObject> prizes = new ArrayList<>();
        if (!matched.isEmpty()) {
            prizes.add(Json.obj("prizeOrder", 1, "digits", Game.SM.digits(1), "quantity", matched.size(), "value", value));
        }
        Json.put(o, "invalidBet", false);
        Json.put(o, "betPrizeAmount", value.multiply(BigDecimal.valueOf(matched.size())));
        Json.put(o, "codes", codes);
        Json.put(o, "totalCodes", String.valueOf(codes.size()));
        Json.put(o, "codesMatched", matched);
        Json.put(o, "prizes", prizes);
        return o;
    }

    /**
     * MuleSoft validation of an Annuity (EuroDreams) ticket bar code = the wagerCode of a stored wager (dashes
     * optional). Answers in the header: OLM-03002 unknown code, OLM-02025 cancelled wager, OLM-03003 not drawn
     * yet, infoCode IM_VP_ANP no prize, IM_VP_PC prize already paid, IM_VP_OK prize of data.prize.level.
     */
    static Object checkBarCode(Call c) {
        Store s = c.store;
        String code = c.param("barCode").replace("-", "");
        Bet bet = null;
        for (Bet b : s.bets) {
            if (Game.byKey(b.game) == Game.ANNUITY && b.wagerCode.replace("-", "").equals(code)) {
                bet = b;
            }
        }
        if (bet == null) {
            return Reply.error(new JsonObject(), "OLM-03002", "O c\u00f3digo de barras n\u00e3o corresponde a nenhuma aposta.");
        }
        Draw d = s.draw(bet.drawId);
        JsonObject data = Json.obj("wagerSerialNumber", bet.wagerId, "date", Json.format(d.when), "serialNumber", bet.wagerCode);
        if ("Canceled".equals(bet.status)) {
            return Reply.error(data, "OLM-02025", "Esta aposta foi anulada.");
        }
        if (!d.hasResults()) {
            return Reply.error(data, "OLM-03003", "O concurso desta aposta ainda n\u00e3o se realizou.");
        }
        List<Wagers.Check> checks = Wagers.checks(s, bet, d);
        BigDecimal gross = Wagers.total(checks);
        if (gross.signum() == 0) {
            return Reply.info(data, "IM_VP_ANP", "Aposta n\u00e3o premiada.");
        }
        int level = 0;
        for (Wagers.Check check : checks) {
            if (check.bestTier > 0 && (level == 0 || check.bestTier < level)) {
                level = check.bestTier;
            }
        }
        // prizes above 5000 euros pay 20% stamp duty
        BigDecimal net = gross.compareTo(BigDecimal.valueOf(5000)) > 0
                ? gross.multiply(new BigDecimal("0.80")).setScale(2, RoundingMode.HALF_UP) : gross;
        Json.put(data, "prize", Json.obj("level", level, "amounts", Json.obj(
                "gross", Json.obj("value", gross, "formattedValue", Wagers.euros(gross)),
                "net", Json.obj("value", net, "formattedValue", Wagers.euros(net)))));
        boolean paid = bet.prizePaymentDate != null;
        Json.put(data, "payment", Json.obj("paid", paid, "date", paid ? Json.format(bet.prizePaymentDate) : null));
        if (paid) {
            return Reply.info(data, "IM_VP_PC", "O pr\u00e9mio desta aposta j\u00e1 foi pago.");
        }
        return Reply.info(data, "IM_VP_OK", "Aposta premiada.");
    }
}
