// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.Store.Bet;
import stubserver.Store.Card;
import stubserver.Store.Draw;
import stubserver.Store.Entry;
import stubserver.Store.Ticket;

/**
 * Stored wagers: checking the keys a checkout sends, pricing them, comparing them with the draw, paying prizes,
 * and the JSON shapes active bets and history use.
 */
final class Wagers {

    static final String MAIN_SEQ = "1";
    static final String JOKER_SEQ = "2";
    static final String SM_SEQ = "3";

    private Wagers() {
    }

    /** Portuguese money text, e.g. "20.000,00 \u20ac". */
    static String euros(BigDecimal amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0.00", symbols).format(amount == null ? BigDecimal.ZERO : amount) + " \u20ac";
    }

    // ---- keys ----

    /** Reads and checks the keys of a request: numbers under "numbers", extras under extrasKey (may be null). */
    static List<Entry> entries(Game g, List<JsonObject> betEntries, String extrasKey) throws Fail {
        if (betEntries.isEmpty()) {
            throw Fail.invalid("A aposta n\u00e3o tem chaves.");
        }
        List<Entry> list = new ArrayList<>();
        for (JsonObject e : betEntries) {
            List<String> numbers = Json.strings(e, "numbers");
            List<String> extras = extrasKey == null ? new ArrayList<>() : Json.strings(e, extrasKey);
            check(numbers, g.minNumbers, g.maxNumbers, g.pool, "n\u00fameros");
            if (extrasKey != null) {
                check(extras, g.minExtras, g.maxExtras, g.extrasPool, "estrelas");
            }
            list.add(new Entry(numbers, extras));
        }
        if (list.size() > 1) {
            for (Entry e : list.subList(1, list.size())) {
                if (e.numbers.size() != g.drawn || (extrasKey != null && e.extras.size() != g.extrasDrawn)) {
                    throw Fail.invalid("Apenas a primeira chave pode ser m\u00faltipla.");
                }
            }
        }
        return list;
    }

    static void check(List<String> values, int min, int max, int range, String what) throws Fail {
        if (values.size() < min || values.size() > max) {
            throw Fail.invalid("N\u00famero de " + what + " inv\u00e1lido: " + values.size() + ".");
        }
        Set<Integer> seen = new HashSet<>();
        for (String v : values) {
            int n;
            try {
                n = Integer.parseInt(v.trim());
            } catch (NumberFormatException ex) {
                throw Fail.invalid("Valor inv\u00e1lido: " + v + ".");
            }
            if (n < 1 || n > range || !seen.add(n)) {
                throw Fail.invalid("Valor inv\u00e1lido ou repetido: " + v + ".");
            }
        }
    }

    static void checkLuckyNumber(String lucky) throws Fail {
        List<String> one = new ArrayList<>();
        if (lucky != null) {
            one.add(lucky);
        }
        check(one, 1, 1, Game.TOTOLOTO.extrasPool, "N\u00ba da Sorte");
    }

    static void checkJokerNumber(String number) throws Fail {
        if (number == null || !number.matches("\\d{7}")) {
            throw Fail.invalid("O n\u00famero Joker deve ter 7 algarismos.");
        }
    }

    static long simpleBets(Game g, Entry e) {
        int extras = g == Game.TOTOLOTO ? 1 : e.extras.size();
        return g.simpleBets(e.numbers.size(), extras);
    }

    /** Price of one key: simple keys in it times the game price (Euromillions: plus the M1lhao price). */
    static BigDecimal entryPrice(Store store, Game g, Entry e) {
        BigDecimal price = store.game(g).price;
        if (g == Game.EUROMILLIONS) {
            price = price.add(store.game(Game.SM).price);
        }
        return price.multiply(BigDecimal.valueOf(simpleBets(g, e)));
    }

    static BigDecimal price(Store store, Game g, List<Entry> entries) {
        BigDecimal total = BigDecimal.ZERO;
        for (Entry e : entries) {
            total = total.add(entryPrice(store, g, e));
        }
        return total;
    }

    // ---- comparing with the draw ----

    /** One key compared with a drawn contest. */
    static final class Check {
        List<String> numbersMatched = new ArrayList<>();
        List<String> extrasMatched = new ArrayList<>();
        Map<Integer, Long> tiers = new TreeMap<>();
        BigDecimal amount = BigDecimal.ZERO;
        int bestTier;
    }

    static Check check(Store store, Draw d, Entry e, String luckyNumber) {
        Check c = new Check();
        c.numbersMatched = Game.matched(e.numbers, d.numbers);
        List<String> extras = d.g == Game.TOTOLOTO ? List.of(luckyNumber) : e.extras;
        c.extrasMatched = Game.matched(extras, d.extras);
        c.tiers = new TreeMap<>(d.g.tierCounts(e.numbers.size(), c.numbersMatched.size(), extras.size(), c.extrasMatched.size()));
        for (Map.Entry<Integer, Long> t : c.tiers.entrySet()) {
            c.amount = c.amount.add(Results.tierValue(store, d, t.getKey()).multiply(BigDecimal.valueOf(t.getValue())));
            if (c.bestTier == 0 || t.getKey() < c.bestTier) {
                c.bestTier = t.getKey();
            }
        }
        return c;
    }

    /** Tier -> quantity over all keys of a wager. */
    static Map<Integer, Long> tiers(List<Check> checks) {
        Map<Integer, Long> all = new TreeMap<>();
        for (Check c : checks) {
            for (Map.Entry<Integer, Long> t : c.tiers.entrySet()) {
                all.merge(t.getKey(), t.getValue(), Long::sum);
            }
        }
        return all;
    }

    static List<Check> checks(Store store, Bet b, Draw d) {
        List<Check> list = new ArrayList<>();
        for (Entry e : b.entries) {
            list.add(check(store, d, e, b.luckyNumber));
        }
        return list;
    }

    static BigDecimal total(List<Check> checks) {
        BigDecimal total = BigDecimal.ZERO;
        for (Check c : checks) {
            total = total.add(c.amount);
        }
        return total;
    }

    static int jokerTier(String played, Draw j) {
        return j == null || !j.hasResults() ? 0 : Game.JOKER.tier(Game.trailingMatch(played, j.numbers.get(0)), 0);
    }

    static BigDecimal jokerPrize(Store store, Bet b) {
        Draw j = b.jokerDrawId == null ? null : store.draw(b.jokerDrawId);
        int tier = b.jokerNumber == null ? 0 : jokerTier(b.jokerNumber, j);
        return tier == 0 ? BigDecimal.ZERO : Results.tierValue(store, j, tier);
    }

    static List<String> smMatched(Store store, Bet b) {
        Draw sm = b.smDrawId == null ? null : store.draw(b.smDrawId);
        List<String> matched = new ArrayList<>();
        if (sm != null && sm.hasResults() && b.smCodes != null) {
            for (String code : b.smCodes) {
                if (sm.numbers.contains(code)) {
                    matched.add(code);
                }
            }
        }
        return matched;
    }

    /** Prize of national lottery tickets: each fraction of a winning ticket gets the prize of its order. */
    static BigDecimal lotteryPrize(Store store, Bet b, Draw d) {
        BigDecimal total = BigDecimal.ZERO;
        List<BigDecimal> prizes = store.game(d.g).prizes;
        for (Ticket t : b.tickets) {
            for (int i = 0; i < d.numbers.size() && i < prizes.size(); i++) {
                if (d.numbers.get(i).equals(t.number)) {
                    BigDecimal perFraction = prizes.get(i).divide(BigDecimal.valueOf(store.game(d.g).fractions), 2, java.math.RoundingMode.HALF_UP);
                    if (d.g == Game.POPULAR_LOTTERY && !d.extras.contains(t.serie)) {
                        perFraction = perFraction.divide(BigDecimal.TEN, 2, java.math.RoundingMode.HALF_UP);
                    }
                    total = total.add(perFraction.multiply(BigDecimal.valueOf(t.fractions.size())));
                }
            }
        }
        return total;
    }

    /** Once a wager's draws are out, its prizes are computed and credited to the prize balance of its card. */
    static void settle(Store store, Bet b) {
        Game g = Game.byKey(b.game);
        if (b.settled || g == Game.INSTANT_LOTTERY) {
            return;
        }
        Draw d = store.draw(b.drawId);
        Draw j = b.jokerDrawId == null ? null : store.draw(b.jokerDrawId);
        Draw sm = b.smDrawId == null ? null : store.draw(b.smDrawId);
        if (d == null || !d.hasResults() || (j != null && !j.hasResults()) || (sm != null && !sm.hasResults())) {
            return;
        }
        boolean mainActive = !"Canceled".equals(b.status);
        boolean jokerActive = b.jokerNumber != null && !"Canceled".equals(b.jokerStatus);
        if (g == Game.CLASSIC_LOTTERY || g == Game.POPULAR_LOTTERY) {
            b.prizeAmount = mainActive ? lotteryPrize(store, b, d) : BigDecimal.ZERO;
        } else {
            b.prizeAmount = mainActive ? total(checks(store, b, d)) : BigDecimal.ZERO;
        }
        b.jokerPrizeAmount = jokerActive ? jokerPrize(store, b) : BigDecimal.ZERO;
        b.smPrizeAmount = BigDecimal.ZERO;
        if (mainActive && sm != null) {
            b.smPrizeAmount = Results.tierValue(store, sm, 1).multiply(BigDecimal.valueOf(smMatched(store, b).size()));
        }
        b.settled = true;
        BigDecimal won = b.prizeAmount.add(b.jokerPrizeAmount).add(b.smPrizeAmount);
        if (won.signum() > 0) {
            Card card = store.card(b.cardId);
            card.prizeBalance = card.prizeBalance.add(won);
            b.prizePaymentDate = new Date();
        }
    }

    static boolean cancelable(Store store, Bet b) {
        Draw d = store.draw(b.drawId);
        return "Submitted".equals(b.status) && d != null && store.closeDate(d).after(new Date());
    }

    static boolean active(Store store, Bet b) {
        Draw d = store.draw(b.drawId);
        if (Game.byKey(b.game) == Game.INSTANT_LOTTERY || d == null || d.hasResults()) {
            return false;
        }
        return !"Canceled".equals(b.status) || (b.jokerNumber != null && !"Canceled".equals(b.jokerStatus));
    }

    // ---- JSON: active bets ----

    /** Fields of CompositeBetData. */
    static JsonObject composite(Store store, Bet b) {
        Draw d = store.draw(b.drawId);
        JsonObject o = Json.obj(
                "wagerId", b.wagerId,
                "gameSeqNum", MAIN_SEQ,
                "wagerCode", b.wagerCode,
                "extractionDate", d.when,
                "betPrice", b.price,
                "channel", b.channel,
                "betStatus", b.status,
                "betEffectiveDate", b.effectiveDate,
                "cancelable", cancelable(store, b),
                "weekDay", Store.weekDay(d.when),
                "compositeNumber", d.compositeNumber);
        if (b.jokerNumber != null) {
            Draw j = store.draw(b.jokerDrawId);
            Json.put(o, "joker", Json.obj(
                    "wagerId", b.wagerId,
                    "gameSeqNum", JOKER_SEQ,
                    "extractionDate", j == null ? d.when : j.when,
                    "jokerBet", Json.obj("jokerNumber", b.jokerNumber, "useRandomJokerNumber", b.jokerRandom),
                    "betStatus", b.jokerStatus));
        }
        return o;
    }

    static List<JsonObject> keys(Bet b, String extrasKey) {
        List<JsonObject> list = new ArrayList<>();
        for (Entry e : b.entries) {
            JsonObject k = Json.obj("numbers", e.numbers);
            if (extrasKey != null) {
                Json.put(k, extrasKey, e.extras);
            }
            list.add(k);
        }
        return list;
    }

    /** EuromillionsBetData / TotolotoBetData / AnnuityBetData of an active bet. */
    static JsonObject activeBetData(Bet b) {
        Game g = Game.byKey(b.game);
        JsonObject o = Json.obj(
                "id", b.favouriteKeyId != null ? b.favouriteKeyId : 0,
                "name", b.name,
                "betEntries", keys(b, g == Game.EUROMILLIONS ? "stars" : g == Game.ANNUITY ? "extras" : null));
        if (g == Game.TOTOLOTO) {
            Json.put(o, "luckyNumber", b.luckyNumber);
            if (b.jokerNumber != null) {
                Json.put(o, "joker", Json.obj("number", b.jokerNumber));
            }
        }
        return o;
    }

    /** SmCompositeBetData: the M1lhao codes a Euromillions wager carries. */
    static JsonObject smComposite(Store store, Bet b) {
        Draw sm = store.draw(b.smDrawId);
        return Json.obj(
                "wagerId", b.wagerId,
                "gameSeqNum", SM_SEQ,
                "wagerCode", b.wagerCode,
                "extractionDate", sm.when,
                "betPrice", store.game(Game.SM).price.multiply(BigDecimal.valueOf(b.smCodes.size())),
                "channel", b.channel,
                "betStatus", b.status,
                "betEffectiveDate", b.effectiveDate,
                "cancelable", false,
                "weekDay", Store.weekDay(sm.when),
                "compositeNumber", sm.compositeNumber,
                "betData", smBetData(store, b));
    }

    static JsonObject smBetData(Store store, Bet b) {
        return Json.obj(
                "totalCodes", String.valueOf(b.smCodes.size()),
                "codes", b.smCodes,
                "betPrice", store.game(Game.SM).price.multiply(BigDecimal.valueOf(b.smCodes.size())));
    }

    /** JokerActiveBetData: a Joker whose main wager was cancelled. */
    static JsonObject orphanJoker(Store store, Bet b) {
        Draw j = store.draw(b.jokerDrawId);
        return Json.obj(
                "wagerId", b.wagerId,
                "gameSeqNum", JOKER_SEQ,
                "wagerCode", b.wagerCode,
                "betPrice", b.jokerPrice,
                "channel", b.channel,
                "betStatus", b.jokerStatus,
                "betEffectiveDate", b.effectiveDate,
                "extractionDate", j.when,
                "betData", Json.obj("name", "Joker", "number", b.jokerNumber),
                "cancelable", "Submitted".equals(b.jokerStatus) && store.closeDate(j).after(new Date()),
                "orphanJoker", true,
                "compositeNumber", j.compositeNumber,
                "weekDay", Store.weekDay(j.when));
    }

    /** Classic/PopularLotteryCompositeBetData. */
    static JsonObject lotteryComposite(Store store, Bet b) {
        Draw d = store.draw(b.drawId);
        boolean classic = Game.byKey(b.game) == Game.CLASSIC_LOTTERY;
        return Json.obj(
                "wagerId", b.wagerId,
                "gameSeqNum", MAIN_SEQ,
                "wagerCode", b.wagerCode,
                "compositeNumber", d.compositeNumber,
                "description", store.game(d.g).name,
                "channel", b.channel,
                "price", b.price,
                "betDate", b.effectiveDate,
                "extractionDate", d.when,
                "cancelable", cancelable(store, b),
                "contestInOlimpo", false,
                "tickets", tickets(b, classic));
    }

    static List<JsonObject> tickets(Bet b, boolean classic) {
        List<JsonObject> list = new ArrayList<>();
        for (Ticket t : b.tickets) {
            if (classic) {
                list.add(Json.obj("number", t.number, "serie", t.serie, "fraction", t.fractions.size()));
            } else {
                list.add(Json.obj("number", t.number, "series", List.of(t.serie), "fraction", t.fractions.size()));
            }
        }
        return list;
    }

    // ---- JSON: history ----

    static JsonObject historyPrize(Store store, Draw d, int tier, long quantity, boolean numericOrder) {
        BigDecimal value = Results.tierValue(store, d, tier);
        return Json.obj(
                "prizeOrder", numericOrder ? (Object) tier : String.valueOf(tier),
                "prizeDescription", Results.prizeName(tier),
                "digits", d.g.digits(tier),
                "digitsDescription", d.g.digitsDescription(tier),
                "quantity", quantity,
                "valuePerPrize", value,
                "value", value.multiply(BigDecimal.valueOf(quantity)));
    }

    static void putPayment(JsonObject o, BigDecimal won, Bet b) {
        if (won != null && won.signum() > 0) {
            Json.put(o, "paymentStatusLabel", "Pago");
            Json.put(o, "paymentStatusDescription", "Pr\u00e9mio creditado no Cart\u00e3o de Jogador");
            Json.put(o, "prizePaymentRequestDate", b.prizePaymentDate);
            Json.put(o, "prizePaymentDate", b.prizePaymentDate);
        }
        Json.put(o, "expiredFlag", false);
    }

    /** JokerHistoryBetData of a wager with a Joker. */
    static JsonObject jokerHistory(Store store, Bet b) {
        Draw j = store.draw(b.jokerDrawId);
        int matched = j != null && j.hasResults() ? Game.trailingMatch(b.jokerNumber, j.numbers.get(0)) : 0;
        return Json.obj(
                "extractionDate", j == null ? null : j.when,
                "betData", Json.obj(
                        "name", "Joker",
                        "number", b.jokerNumber,
                        "numberMatch", matched > 0 ? b.jokerNumber.substring(b.jokerNumber.length() - matched) : null,
                        "randomJoker", b.jokerRandom,
                        "price", b.jokerPrice,
                        "prizeAmount", b.jokerPrizeAmount),
                "extractionResult", j == null ? null : Results.extraction(j));
    }

    /** AbstractHistoryWagerWithJokerData fields plus betData/extractionResult/prizes of Euromillions, Totoloto, Annuity. */
    static JsonObject history(Store store, Bet b) {
        Game g = Game.byKey(b.game);
        Draw d = store.draw(b.drawId);
        BigDecimal won = b.prizeAmount == null ? null : b.prizeAmount.add(b.jokerPrizeAmount).add(b.smPrizeAmount);
        JsonObject o = Json.obj(
                "wagerCode", b.wagerCode,
                "submissionId", b.wagerId,
                "compositeNumber", d.compositeNumber,
                "extractionDate", d.when,
                "betPrice", b.jokerPrice == null ? b.price : b.price.add(b.jokerPrice),
                // no prize yet (draw pending) is sent as 0, here and in the other history entries: the app
                // reads the amount of every listed bet
                "betPrizeAmount", won == null ? BigDecimal.ZERO : won,
                "betEffectiveDate", b.effectiveDate,
                "channel", b.channel,
                "betStatus", b.status);
        if (b.jokerNumber != null) {
            Json.put(o, "joker", jokerHistory(store, b));
        }
        putPayment(o, won, b);
        List<Check> checks = d.hasResults() ? checks(store, b, d) : null;
        List<JsonObject> keys = new ArrayList<>();
        for (int i = 0; i < b.entries.size(); i++) {
            Entry e = b.entries.get(i);
            Check c = checks == null ? null : checks.get(i);
            JsonObject k = Json.obj("numbers", e.numbers,
                    "numbersMatched", c == null ? null : c.numbersMatched,
                    "prizeAmount", c == null ? null : c.amount);
            if (g == Game.EUROMILLIONS) {
                Json.put(k, "stars", e.extras);
                Json.put(k, "starsMatched", c == null ? null : c.extrasMatched);
            } else if (g == Game.ANNUITY) {
                Json.put(k, "extras", e.extras);
                Json.put(k, "extrasMatched", c == null ? null : c.extrasMatched);
            }
            keys.add(k);
        }
        JsonObject betData = Json.obj("name", b.name, "betEntries", keys);
        if (g == Game.TOTOLOTO) {
            Json.put(betData, "id", b.favouriteKeyId != null ? b.favouriteKeyId : 0);
            Json.put(betData, "luckyNumber", b.luckyNumber);
            Json.put(betData, "luckyNumberMatched", checks != null && !checks.get(0).extrasMatched.isEmpty());
        }
        Json.put(o, "betData", betData);
        Json.put(o, "extractionResult", Results.extraction(d));
        List<JsonObject> prizes = new ArrayList<>();
        if (checks != null && !"Canceled".equals(b.status)) {
            for (Map.Entry<Integer, Long> t : tiers(checks).entrySet()) {
                prizes.add(historyPrize(store, d, t.getKey(), t.getValue(), g == Game.TOTOLOTO));
            }
        }
        Json.put(o, "prizes", prizes);
        return o;
    }

    /** SmHistoryWagerData: the M1lhao codes of a Euromillions wager. */
    static JsonObject smHistory(Store store, Bet b) {
        Draw sm = store.draw(b.smDrawId);
        List<String> matched = smMatched(store, b);
        JsonObject o = Json.obj(
                "wagerCode", b.wagerCode,
                "submissionId", b.wagerId,
                "compositeNumber", sm.compositeNumber,
                "extractionDate", sm.when,
                "betPrice", store.game(Game.SM).price.multiply(BigDecimal.valueOf(b.smCodes.size())),
                "betPrizeAmount", b.smPrizeAmount == null ? BigDecimal.ZERO : b.smPrizeAmount,
                "betEffectiveDate", b.effectiveDate,
                "channel", b.channel,
                "betStatus", b.status,
                "betData", Json.obj("codes", b.smCodes, "totalCodes", String.valueOf(b.smCodes.size()),
                        "codesMatched", matched, "prizeAmount", b.smPrizeAmount),
                // a draw not held yet has no extraction result (the app reads the codes of any result it gets)
                "extractionResult", sm.hasResults() ? Json.obj("extractionResult", true, "codesSorted", sm.numbers) : null);
        putPayment(o, b.smPrizeAmount, b);
        List<JsonObject> prizes = new ArrayList<>();
        if (!matched.isEmpty()) {
            prizes.add(historyPrize(store, sm, 1, matched.size(), false));
        }
        Json.put(o, "prizes", prizes);
        return o;
    }

    /** JokerHistoryWagerData: a Joker whose main wager was cancelled. */
    static JsonObject orphanJokerHistory(Store store, Bet b) {
        Draw j = store.draw(b.jokerDrawId);
        JsonObject o = jokerHistory(store, b);
        Json.put(o, "submissionId", b.wagerId);
        Json.put(o, "wagerCode", b.wagerCode);
        Json.put(o, "compositeNumber", j.compositeNumber);
        Json.put(o, "betPrice", b.jokerPrice);
        Json.put(o, "betPrizeAmount", b.jokerPrizeAmount == null ? BigDecimal.ZERO : b.jokerPrizeAmount);
        Json.put(o, "betEffectiveDate", b.effectiveDate);
        Json.put(o, "channel", b.channel);
        Json.put(o, "betStatus", b.jokerStatus);
        Json.put(o, "orphanJoker", true);
        Json.put(o, "totolotoParentBet", Json.obj("betEntries", keys(b, null), "betPrice", b.price, "luckyNumber", b.luckyNumber));
        int tier = jokerTier(b.jokerNumber, j);
        List<JsonObject> prizes = new ArrayList<>();
        if (tier > 0) {
            prizes.add(historyPrize(store, j, tier, 1, true));
        }
        Json.put(o, "prizes", prizes);
        putPayment(o, b.jokerPrizeAmount, b);
        return o;
    }

    /** Classic/PopularLotteryHistoryWagerData. */
    static JsonObject lotteryHistory(Store store, Bet b) {
        Draw d = store.draw(b.drawId);
        boolean classic = d.g == Game.CLASSIC_LOTTERY;
        JsonObject o = Json.obj(
                "wagerCode", b.wagerCode,
                "wagerId", b.wagerId,
                "contestId", d.id,
                "extractionDate", d.when,
                "betEffectiveDate", b.effectiveDate,
                "name", store.game(d.g).name,
                "compositeNumber", d.compositeNumber,
                "description", store.game(d.g).name,
                "channel", b.channel,
                "price", b.price,
                "betPrizeAmount", b.prizeAmount == null ? BigDecimal.ZERO : b.prizeAmount,
                "contestInOlimpo", false,
                "tickets", tickets(b, classic));
        putPayment(o, b.prizeAmount, b);
        if (d.hasResults()) {
            Json.put(o, "extractionResult", lotteryResult(store, d));
        }
        if (!classic && b.prizeAmount != null && b.prizeAmount.signum() > 0) {
            List<JsonObject> prizes = new ArrayList<>();
            for (Ticket t : b.tickets) {
                int order = d.numbers.indexOf(t.number) + 1;
                if (order > 0) {
                    prizes.add(Json.obj("name", Results.prizeName(order), "compositeNumber", d.compositeNumber,
                            "paymentDate", b.prizePaymentDate, "serie", Integer.parseInt(t.serie), "quantity", t.fractions.size(),
                            "digits", t.number, "description", Results.prizeName(order), "prizeAmount", b.prizeAmount));
                }
            }
            Json.put(o, "prizesList", prizes);
        }
        return o;
    }

    /** Classic/PopularLotteryExtractionResultData. */
    static JsonObject lotteryResult(Store store, Draw d) {
        List<BigDecimal> prizes = store.game(d.g).prizes;
        List<JsonObject> details = new ArrayList<>();
        for (int i = 0; i < d.numbers.size(); i++) {
            BigDecimal prize = prizes.size() > i ? prizes.get(i) : BigDecimal.ZERO;
            BigDecimal perFraction = prize.divide(BigDecimal.valueOf(store.game(d.g).fractions), 2, java.math.RoundingMode.HALF_UP);
            if (d.g == Game.CLASSIC_LOTTERY) {
                details.add(Json.obj("prizeOrder", i + 1, "description", Results.prizeName(i + 1), "ticketNumber", d.numbers.get(i),
                        "amountOn2Series", prize.multiply(BigDecimal.valueOf(2)), "amountOnFraction", perFraction));
            } else {
                details.add(Json.obj("prizeOrder", i + 1, "description", Results.prizeName(i + 1), "ticketNumber", d.numbers.get(i),
                        "amountOnExtractedSeries", perFraction, "amountOnOtherSeries",
                        perFraction.divide(BigDecimal.TEN, 2, java.math.RoundingMode.HALF_UP)));
            }
        }
        String first = d.numbers.get(0);
        if (d.g == Game.CLASSIC_LOTTERY) {
            return Json.obj("prizesDetails", details, "serie", d.extras.get(0),
                    "sequences4Numbers", List.of(first.substring(1)), "sequences3Numbers", List.of(first.substring(2)));
        }
        return Json.obj("prizesDetails", details, "extractedSeries", d.extras.get(0),
                "sequences2Numbers", List.of(first.substring(3)), "contestInOlimpo", false);
    }

    /** InstantLotteryHistoryWagerData. */
    static JsonObject instantHistory(Store store, Bet b) {
        Store.InstantGame game = null;
        for (Store.InstantGame ig : store.instantLottery.games) {
            if (b.instantGameId != null && ig.gameId == b.instantGameId) {
                game = ig;
            }
        }
        List<JsonObject> tickets = new ArrayList<>();
        BigDecimal each = b.price.divide(BigDecimal.valueOf(Math.max(1, b.instantTickets)), 2, java.math.RoundingMode.HALF_UP);
        for (int i = 1; i <= b.instantTickets; i++) {
            tickets.add(Json.obj("order", i, "price", each));
        }
        return Json.obj(
                "wagerId", b.wagerId,
                "wagerCode", b.wagerCode,
                "betEffectiveDate", b.effectiveDate,
                "name", b.name,
                "numberOfTickets", b.instantTickets,
                "channel", b.channel,
                "price", b.price,
                "totalPrizeAmount", b.prizeAmount,
                "tickets", tickets,
                "message", b.prizeAmount != null && b.prizeAmount.signum() > 0
                        ? "Pr\u00e9mio de " + euros(b.prizeAmount) + " creditado no Cart\u00e3o de Jogador" : null,
                "replayUrl", true,
                "gameOrientation", game == null ? null : game.gameOrientation);
    }

    // ---- favourites / fortune numbers ----

    /** Numbers of the player's drawn wagers: the ones that came out most (fortune) and played-but-never-drawn (badluck). */
    static JsonObject fortune(Store store, String userName, Game g, boolean extras) {
        Map<String, Integer> hits = new LinkedHashMap<>();
        Map<String, Integer> misses = new LinkedHashMap<>();
        for (Bet b : store.bets) {
            Draw d = store.draw(b.drawId);
            if (!b.userName.equalsIgnoreCase(userName) || Game.byKey(b.game) != g || d == null || !d.hasResults()) {
                continue;
            }
            for (Entry e : b.entries) {
                List<String> played = extras ? (g == Game.TOTOLOTO ? List.of(b.luckyNumber) : e.extras) : e.numbers;
                List<String> drawnItems = extras ? d.extras : d.numbers;
                for (String n : played) {
                    String key = String.valueOf(Integer.parseInt(n.trim()));
                    if (Game.matched(List.of(n), drawnItems).isEmpty()) {
                        misses.merge(key, 1, Integer::sum);
                    } else {
                        hits.merge(key, 1, Integer::sum);
                    }
                }
            }
        }
        List<String> fortune = new ArrayList<>(hits.keySet());
        fortune.sort((a, b) -> hits.get(b) - hits.get(a));
        List<String> badluck = new ArrayList<>();
        for (String n : misses.keySet()) {
            if (!hits.containsKey(n)) {
                badluck.add(n);
            }
        }
        badluck.sort((a, b) -> misses.get(b) - misses.get(a));
        return Json.obj("fortune", fortune.subList(0, Math.min(5, fortune.size())),
                "badluck", badluck.subList(0, Math.min(5, badluck.size())));
    }
}
