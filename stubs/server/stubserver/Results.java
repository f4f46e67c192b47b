// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.Store.Draw;
import stubserver.Store.GameInfo;

/**
 * Draw results: made when a draw's time has passed and data.json gave none (seeded from the draw id, so they are
 * the same on every start), and their JSON shapes (contest data, extraction results, prize tables).
 */
final class Results {

    private Results() {
    }

    /** Results (when data.json gave none) and winners per tier of a draw whose time has passed. */
    static void generate(Store store, Draw d) {
        Random r = new Random(d.id.hashCode());
        if (!d.hasResults()) {
            drawResults(store, d, r);
        }
        if (d.winners == null) {
            d.winners = new ArrayList<>();
            for (int t = 1; t <= d.g.tiers(); t++) {
                d.winners.add(t == 1 ? r.nextInt(2) : r.nextInt((int) Math.pow(4, t)) + t * 3);
            }
        }
    }

    private static void drawResults(Store store, Draw d, Random r) {
        switch (d.g) {
            case EUROMILLIONS:
            case TOTOLOTO:
            case ANNUITY:
                d.numbers = Game.pick(r, d.g.drawn, d.g.pool);
                d.extras = Game.pick(r, d.g.extrasDrawn, d.g.extrasPool);
                break;
            case JOKER:
                d.numbers = List.of(String.format("%07d", r.nextInt(10_000_000)));
                break;
            case SM:
                d.numbers = List.of(smCode(r));
                break;
            case CLASSIC_LOTTERY:
            case POPULAR_LOTTERY: {
                GameInfo info = store.game(d.g);
                List<String> tickets = new ArrayList<>();
                for (int i = 0; i < Math.max(1, info.prizes.size()); i++) {
                    tickets.add(String.format("%05d", r.nextInt(100_000)));
                }
                d.numbers = tickets;
                d.extras = info.series.isEmpty() ? List.of("1") : List.of(info.series.get(r.nextInt(info.series.size())));
                break;
            }
            default:
                break;
        }
    }

    /** An M1lhao code: three letters and five digits. */
    static String smCode(Random r) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            sb.append((char) ('A' + r.nextInt(26)));
        }
        return sb.append(String.format("%05d", r.nextInt(100_000))).toString();
    }

    static int winners(Draw d, int tier) {
        return d.winners != null && d.winners.size() >= tier ? d.winners.get(tier - 1) : 0;
    }

    /** Value of one prize of the tier (first prize: the draw's prize money when seeded). */
    static BigDecimal tierValue(Store store, Draw d, int tier) {
        if (tier == 1 && d.prizeMoney != null && d.g != Game.ANNUITY) {
            return d.prizeMoney;
        }
        List<BigDecimal> prizes = store.game(d.g).prizes;
        return prizes.size() >= tier ? prizes.get(tier - 1) : BigDecimal.ZERO;
    }

    static String tierDescription(Store store, Draw d, int tier) {
        List<String> descriptions = store.game(d.g).prizeDescriptions;
        return descriptions.size() >= tier ? descriptions.get(tier - 1) : null;
    }

    static String prizeName(int tier) {
        return tier + "\u00ba Pr\u00e9mio";
    }

    // ---- contest data (ContestData and subclasses) ----

    static JsonObject contest(Store store, Draw d) {
        GameInfo info = store.game(d.g);
        BigDecimal prizeMoney = d.prizeMoney;
        if (prizeMoney == null && d.g != Game.ANNUITY && !info.prizes.isEmpty()) {
            prizeMoney = info.prizes.get(0);
        }
        JsonObject o = Json.obj(
                "id", d.id,
                "contestCompositeNumber", d.compositeNumber,
                "warningMessage", d.warningMessage,
                "contestDate", d.when,
                "contestOpenDate", store.openDate(d),
                "contestCloseDate", store.closeDate(d),
                "gamePrice", info.price.movePointRight(2).intValue(),
                "prizeMoney", prizeMoney,
                "weekDay", Store.weekDay(d.when),
                "jackpot", d.jackpot,
                "expectedFirstPrize", prizeMoney,
                "mobileDashboardIndex", info.dashboardIndex,
                "prizeMoneyDescription", d.prizeMoneyDescription,
                "nCodes", d.nCodes);
        if (d.g == Game.EUROMILLIONS) {
            Draw next = null;
            for (Draw other : store.draws(Game.EUROMILLIONS)) {
                if (other.when.after(d.when) && next == null) {
                    next = other;
                }
            }
            Json.put(o, "som", d.som);
            Json.put(o, "somPrizeMoney", d.somPrizeMoney);
            if (next != null) {
                Json.put(o, "nextSom", next.som);
                Json.put(o, "nextContestCompositeNumber", next.compositeNumber);
                Json.put(o, "nextContestDate", next.when);
            }
        }
        return o;
    }

    /** LotteryContestData: a national lottery extraction in the results lists. */
    static JsonObject lotteryContest(Store store, Draw d) {
        GameInfo info = store.game(d.g);
        List<BigDecimal> prizeMoneys = new ArrayList<>(info.prizes);
        return Json.obj(
                "name", info.name,
                "prizeMoneys", prizeMoneys,
                "ticketImageUrl", store.baseUrl + "images/" + d.g.key + ".png",
                "contestCompositeNumber", d.compositeNumber,
                "contestDate", d.when,
                "id", d.id,
                "officialPrizeListUrl", store.baseUrl + "docs/" + d.g.key + "-" + d.id + ".pdf",
                "weekDay", Store.weekDay(d.when));
    }

    // ---- extraction results ----

    static JsonObject extraction(Draw d) {
        boolean done = d.hasResults();
        switch (d.g) {
            case EUROMILLIONS:
                return Json.obj(
                        "numbersSorted", done ? Game.sorted(d.numbers) : null,
                        "starsSorted", done ? Game.sorted(d.extras) : null,
                        "numbersExtractionOrder", d.numbers,
                        "starsExtractionOrder", d.extras,
                        "compositeNumber", d.compositeNumber,
                        "extractionDate", d.when,
                        "extractionResult", done);
            case TOTOLOTO:
                return Json.obj(
                        "numbersSorted", done ? Game.sorted(d.numbers) : null,
                        "luckyNumber", done ? d.extras.get(0) : null,
                        "compositeNumber", d.compositeNumber,
                        "numbersExtractionOrder", d.numbers,
                        "extractionDate", d.when,
                        "extractionResult", done);
            case ANNUITY:
                return Json.obj(
                        "numbersSorted", done ? Game.sorted(d.numbers) : null,
                        "extrasSorted", done ? Game.sorted(d.extras) : null,
                        "numbersExtractionOrder", d.numbers,
                        "extrasExtractionOrder", d.extras,
                        "compositeNumber", d.compositeNumber,
                        "extractionDate", d.when,
                        "extractionResult", done);
            case JOKER:
                return Json.obj(
                        "number", done ? d.numbers.get(0) : null,
                        "compositeNumber", d.compositeNumber,
                        "extractionResult", done);
            case SM:
                return Json.obj(
                        "codesSorted", d.numbers,
                        "codesExtractionOrder", d.numbers,
                        "extractionResult", done,
                        "compositeNumber", d.compositeNumber,
                        "extractionDate", d.when);
            default:
                return new JsonObject();
        }
    }

    /** Prize table of a drawn contest (contestresults.*PrizeData). */
    static List<JsonObject> prizeTable(Store store, Draw d) {
        List<JsonObject> prizes = new ArrayList<>();
        for (int t = 1; t <= d.g.tiers(); t++) {
            int w = winners(d, t);
            JsonObject p = Json.obj(
                    "prizeOrder", t,
                    "prizeDescription", prizeName(t),
                    "digits", d.g.digits(t),
                    "digitsDescription", d.g.digitsDescription(t),
                    "totalWinners", w,
                    "value", tierValue(store, d, t));
            if (d.g != Game.TOTOLOTO) {
                Json.put(p, "portugueseWinners", w / 4);
            }
            if (d.g == Game.ANNUITY) {
                String description = tierDescription(store, d, t);
                Json.put(p, "prizeMoneyDescription", description != null ? description : Wagers.euros(tierValue(store, d, t)));
                Json.put(p, "prizeMoneyDescriptionPerPrize", description != null ? description : Wagers.euros(tierValue(store, d, t)));
            }
            prizes.add(p);
        }
        return prizes;
    }

    /** Statistics entries: how often each number 1..range came out in the drawn contests of the game. */
    static List<JsonObject> statistics(Store store, Game g, boolean extras) {
        int range = extras ? g.extrasPool : g.pool;
        int[] counts = new int[range + 1];
        for (Draw d : store.pastDraws(g)) {
            for (String n : extras ? d.extras : d.numbers) {
                counts[Integer.parseInt(n.trim())]++;
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (int i = 1; i <= range; i++) {
            list.add(Json.obj("number", i, "occurrences", counts[i]));
        }
        // most drawn first: the app scales its chart bars by the first entry's count
        list.sort((a, b) -> b.get("occurrences").getAsInt() - a.get("occurrences").getAsInt());
        return list;
    }
}
