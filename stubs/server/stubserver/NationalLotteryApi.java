// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import stubserver.Store.Bet;
import stubserver.Store.Card;
import stubserver.Store.Draw;
import stubserver.Store.GameInfo;
import stubserver.Store.Ticket;

/**
 * National lottery (API.md #93-#101): extraction look-ups on the MuleSoft base (gameNumber 08 = classic,
 * 09 = popular), ticket and retailer searches, and the two checkouts on the REST base. Each extraction has a fixed
 * pool of ticket numbers (made from its id), sold in every serie in `fractions` fractions.
 */
final class NationalLotteryApi {

    private static final int POOL_SIZE = 60;
    private static final int MAX_TICKETS = 30;

    private NationalLotteryApi() {
    }

    static void register(StubServer.Routes r) {
        r.get(StubServer.MULE, "extractions", NationalLotteryApi::extractions);
        r.get(StubServer.MULE, "extractions/{id}", NationalLotteryApi::extraction);
        r.get(StubServer.MULE, "extractions/{id}/tickets", NationalLotteryApi::tickets);
        r.post(StubServer.REST, "classiclottery/auth/checkoutClassicLottery", c -> checkout(c, Game.CLASSIC_LOTTERY));
        r.post(StubServer.REST, "popularlottery/auth/checkoutPopularLottery", c -> checkout(c, Game.POPULAR_LOTTERY));
    }

    static Game game(Call c) throws Fail {
        String number = c.arg("gameNumber");
        if ("08".equals(number) || "8".equals(number)) {
            return Game.CLASSIC_LOTTERY;
        }
        if ("09".equals(number) || "9".equals(number)) {
            return Game.POPULAR_LOTTERY;
        }
        throw Fail.invalid("gameNumber desconhecido: " + number);
    }

    /** AbstractLotteryExtractionData plus prizeDetail. */
    static JsonObject extractionJson(Store s, Draw d) {
        GameInfo info = s.game(d.g);
        BigDecimal first = info.prizes.isEmpty() ? BigDecimal.ZERO : info.prizes.get(0);
        BigDecimal perFraction = first.divide(BigDecimal.valueOf(info.fractions), 2, java.math.RoundingMode.HALF_UP);
        JsonObject prizeDetail = d.g == Game.CLASSIC_LOTTERY
                ? Json.obj("prizeOrder", 1, "amountOn2Series", first.multiply(BigDecimal.valueOf(2)), "amountOnFraction", perFraction,
                "description", Results.prizeName(1))
                : Json.obj("prizeOrder", 1, "description", Results.prizeName(1), "amountOnExtractedFractions", perFraction,
                "amountOnOtherFractions", perFraction.divide(BigDecimal.TEN, 2, java.math.RoundingMode.HALF_UP));
        return Json.obj(
                "id", d.id,
                "contestCompositeNumber", d.compositeNumber,
                "name", info.name,
                "ticketImageUrl", s.baseUrl + "images/" + d.g.key + ".png",
                "contestDate", d.when,
                "contestOpenDate", s.openDate(d),
                "contestCloseDate", s.closeDate(d),
                "weekDay", Store.weekDay(d.when),
                "price", info.price.setScale(2).toPlainString(),
                "officialPrizeListUrl", s.baseUrl + "docs/" + d.g.key + "-" + d.id + ".pdf",
                "series", info.series,
                "prizeDetail", prizeDetail);
    }

    static Object extractions(Call c) throws Fail {
        List<JsonObject> list = new ArrayList<>();
        for (Draw d : c.store.openDraws(game(c))) {
            list.add(extractionJson(c.store, d));
        }
        return Json.obj("extractions", list);
    }

    /** By id; an unknown id ("null" on first load) falls back to extractionCode, then to the next open extraction. */
    static Draw find(Call c, String id, String compositeNumber, Game g) throws Fail {
        Draw d = id == null ? null : c.store.draw(id);
        if (d != null && (d.g == Game.CLASSIC_LOTTERY || d.g == Game.POPULAR_LOTTERY)) {
            return d;
        }
        for (Draw other : c.store.draws(g)) {
            if (other.compositeNumber.equals(compositeNumber)) {
                return other;
            }
        }
        d = c.store.nextDraw(g);
        if (d == null) {
            throw Fail.of("OLM-08003", "N\u00e3o h\u00e1 extra\u00e7\u00f5es dispon\u00edveis.");
        }
        return d;
    }

    static Object extraction(Call c) throws Fail {
        Draw d = find(c, c.param("id"), c.arg("extractionCode"), game(c));
        return Json.obj("extraction", extractionJson(c.store, d));
    }

    /** Ticket numbers on sale for an extraction. */
    static List<String> pool(Draw d) {
        Random r = new Random(d.id.hashCode() * 31L);
        TreeSet<String> numbers = new TreeSet<>();
        while (numbers.size() < POOL_SIZE) {
            numbers.add(String.format("%05d", r.nextInt(100_000)));
        }
        if (d.hasResults()) {
            numbers.addAll(d.numbers);
        }
        return new ArrayList<>(numbers);
    }

    static List<Integer> sold(Store s, Draw d, String number, String serie) {
        return s.soldFractions.computeIfAbsent(d.id, k -> new HashMap<>()).computeIfAbsent(number + "/" + serie, k -> new ArrayList<>());
    }

    static List<String> matching(Call c, Draw d) {
        String search = c.arg("ticket");
        List<String> list = new ArrayList<>();
        for (String number : pool(d)) {
            if (search == null || search.isEmpty() || number.contains(search)) {
                list.add(number);
            }
        }
        return list;
    }

    /** Ticket search (ticket, series | allSeriesFlag, fullTicket) or, with ticketType=physical, where to buy a ticket. */
    static Object tickets(Call c) throws Fail {
        Store s = c.store;
        Game g = game(c);
        Draw d = find(c, c.param("id"), c.arg("extractionCode"), g);
        GameInfo info = s.game(d.g);
        if ("physical".equals(c.arg("ticketType"))) {
            List<JsonObject> mediators = new ArrayList<>();
            for (String number : matching(c, d)) {
                if (mediators.size() == 10 || s.mediators.isEmpty()) {
                    break;
                }
                JsonObject shop = s.mediators.get(Math.abs((d.id + number).hashCode()) % s.mediators.size());
                mediators.add(Json.obj("number", number, "totalAvailable", String.valueOf(1 + Math.abs(number.hashCode()) % info.fractions),
                        "establishment", shop));
            }
            return Json.obj("physicaltickets", mediators, "extractionCode", d.compositeNumber, "ticketNumber", c.arg("ticket"),
                    "name", info.name);
        }
        String serieWanted = c.flag("allSeriesFlag") ? null : c.arg("series");
        boolean fullOnly = c.flag("fullTicket");
        List<JsonObject> tickets = new ArrayList<>();
        for (String number : matching(c, d)) {
            for (String serie : info.series) {
                if (tickets.size() >= MAX_TICKETS || (serieWanted != null && !serieWanted.equals(serie))) {
                    continue;
                }
                List<Integer> sold = sold(s, d, number, serie);
                if (fullOnly && !sold.isEmpty()) {
                    continue;
                }
                List<JsonObject> fractions = new ArrayList<>();
                for (int f = 1; f <= info.fractions; f++) {
                    fractions.add(Json.obj("number", String.valueOf(f), "available", !sold.contains(f)));
                }
                tickets.add(Json.obj("number", number, "serie", serie, "serieDescription", serie + "\u00aa s\u00e9rie",
                        "fractions", fractions, "totalAvailable", info.fractions - sold.size()));
            }
        }
        return Json.obj("tickets", tickets);
    }

    /** Buys the fractions of each entry (one wager per ticket) at the extraction's price per fraction. */
    static Object checkout(Call c, Game g) throws Fail {
        Store s = c.store;
        JsonObject b = c.body();
        Card card = c.card();
        Draw d = find(c, Json.str(b, "id"), Json.str(b, "contestCompositeNumber"), g);
        if (d.g != g || !s.closeDate(d).after(new Date())) {
            throw Fail.of("BET006", "Esta extra\u00e7\u00e3o j\u00e1 n\u00e3o est\u00e1 aberta.");
        }
        GameInfo info = s.game(g);
        List<String> pool = pool(d);
        List<Ticket> tickets = new ArrayList<>();
        for (JsonObject e : Json.objects(b, "betEntries")) {
            Ticket t = new Ticket();
            t.number = Json.str(e, "number");
            t.serie = Json.str(e, "serie");
            if (t.number == null || !pool.contains(t.number) || !info.series.contains(t.serie)) {
                throw Fail.of("LOT001", "O bilhete " + t.number + " (s\u00e9rie " + t.serie + ") n\u00e3o existe nesta extra\u00e7\u00e3o.");
            }
            List<Integer> sold = sold(s, d, t.number, t.serie);
            for (String f : Json.strings(e, "fractions")) {
                int fraction = Integer.parseInt(f.trim());
                if (fraction < 1 || fraction > info.fractions || sold.contains(fraction) || t.fractions.contains(fraction)) {
                    throw Fail.of("LOT002", "A fra\u00e7\u00e3o " + f + " do bilhete " + t.number + " j\u00e1 n\u00e3o est\u00e1 dispon\u00edvel.");
                }
                t.fractions.add(fraction);
            }
            if (t.fractions.isEmpty()) {
                throw Fail.invalid("Escolha pelo menos uma fra\u00e7\u00e3o do bilhete " + t.number + ".");
            }
            tickets.add(t);
        }
        if (tickets.isEmpty()) {
            throw Fail.invalid("Escolha pelo menos um bilhete.");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Ticket t : tickets) {
            total = total.add(info.price.multiply(BigDecimal.valueOf(t.fractions.size())));
        }
        s.charge(card, total);
        List<JsonObject> list = new ArrayList<>();
        for (Ticket t : tickets) {
            sold(s, d, t.number, t.serie).addAll(t.fractions);
            Bet bet = new Bet();
            bet.wagerId = s.newWagerId();
            bet.wagerCode = s.newWagerCode();
            bet.game = g.key;
            bet.drawId = d.id;
            bet.userName = c.user().userName;
            bet.cardId = card.id;
            bet.effectiveDate = new Date();
            bet.name = info.name;
            bet.tickets = new ArrayList<>(List.of(t));
            bet.price = info.price.multiply(BigDecimal.valueOf(t.fractions.size()));
            s.bets.add(bet);
            List<String> fractions = new ArrayList<>();
            for (int f : t.fractions) {
                fractions.add(String.valueOf(f));
            }
            list.add(Json.obj(
                    "wagerId", bet.wagerId,
                    "contestCompositeNumber", d.compositeNumber,
                    "name", info.name,
                    "extractionDate", d.when,
                    "channel", bet.channel,
                    "betStatus", bet.status,
                    "betEffectiveDate", bet.effectiveDate,
                    "betData", Json.obj("number", t.number, "serie", t.serie, "serieDescription", t.serie + "\u00aa s\u00e9rie",
                            "fraction", String.join(", ", fractions), "betPrice", bet.price.intValue()),
                    "weekDay", Store.weekDay(d.when)));
        }
        return Json.obj("checkoutList", list, "totalBetPrice", total, "playerCard", Sessions.card(card));
    }
}
