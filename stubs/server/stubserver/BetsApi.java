// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.Store.Bet;
import stubserver.Store.Card;
import stubserver.Store.Draw;
import stubserver.Store.User;

/** Active bets and cancelling (API.md #55, #56) and the bet history (#57). */
final class BetsApi {

    private BetsApi() {
    }

    static void register(StubServer.Routes r) {
        r.get(StubServer.REST, "bets/auth/getActiveBets", BetsApi::activeBets);
        r.post(StubServer.REST, "bets/auth/cancelActiveBet", BetsApi::cancel);
        r.get(StubServer.REST, "history/auth/getPastBets", BetsApi::history);
    }

    static List<Bet> betsOf(Store s, User u) {
        List<Bet> list = new ArrayList<>();
        for (Bet b : s.bets) {
            if (b.userName.equalsIgnoreCase(u.userName)) {
                list.add(b);
            }
        }
        list.sort((a, b) -> b.effectiveDate.compareTo(a.effectiveDate));
        return list;
    }

    static Object activeBets(Call c) throws Fail {
        Store s = c.store;
        JsonArray em = new JsonArray();
        JsonArray tl = new JsonArray();
        JsonArray ag = new JsonArray();
        JsonArray sm = new JsonArray();
        JsonArray joker = new JsonArray();
        JsonArray classic = new JsonArray();
        JsonArray popular = new JsonArray();
        for (Bet b : betsOf(s, c.user())) {
            if (!Wagers.active(s, b)) {
                continue;
            }
            Game g = Game.byKey(b.game);
            boolean mainActive = !"Canceled".equals(b.status);
            if (!mainActive) {
                joker.add(Wagers.orphanJoker(s, b));
                continue;
            }
            switch (g) {
                case EUROMILLIONS: {
                    JsonObject o = Wagers.composite(s, b);
                    Json.put(o, "betData", Wagers.activeBetData(b));
                    em.add(o);
                    Draw smDraw = b.smDrawId == null ? null : s.draw(b.smDrawId);
                    if (smDraw != null && !smDraw.hasResults()) {
                        sm.add(Wagers.smComposite(s, b));
                    }
                    break;
                }
                case TOTOLOTO:
                case ANNUITY: {
                    JsonObject o = Wagers.composite(s, b);
                    Json.put(o, "betData", Wagers.activeBetData(b));
                    (g == Game.TOTOLOTO ? tl : ag).add(o);
                    break;
                }
                case CLASSIC_LOTTERY:
                    classic.add(Wagers.lotteryComposite(s, b));
                    break;
                case POPULAR_LOTTERY:
                    popular.add(Wagers.lotteryComposite(s, b));
                    break;
                default:
                    break;
            }
        }
        int total = em.size() + tl.size() + ag.size() + sm.size() + joker.size() + classic.size() + popular.size();
        return Json.obj(
                "euromillionsBets", em,
                "totolotoBets", tl,
                "totobolaBets", new JsonArray(),
                "joker", joker,
                "classicLottery", classic,
                "popularLottery", popular,
                "totalActiveBets", total,
                "totobolaExtraBets", new JsonArray(),
                "annuityBets", ag,
                "smBets", sm);
    }

    /** gameSeqNum "2" cancels only the Joker; the main game number cancels the wager and its Joker. Refunds the card. */
    static Object cancel(Call c) throws Fail {
        Store s = c.store;
        JsonObject body = c.body();
        String wagerId = Json.str(body, "wagerId");
        String seq = Json.str(body, "gameSeqNum");
        Bet bet = null;
        for (Bet b : betsOf(s, c.user())) {
            if (b.wagerId.equals(wagerId)) {
                bet = b;
            }
        }
        if (bet == null) {
            throw Fail.of("BET004", "Aposta n\u00e3o encontrada.");
        }
        Card card = s.card(bet.cardId);
        JsonObject main = null;
        JsonObject joker = null;
        if (Wagers.JOKER_SEQ.equals(seq)) {
            Draw j = bet.jokerDrawId == null ? null : s.draw(bet.jokerDrawId);
            if (j == null || !"Submitted".equals(bet.jokerStatus) || !s.closeDate(j).after(new Date())) {
                throw Fail.of("BET005", "Este Joker j\u00e1 n\u00e3o pode ser anulado.");
            }
        } else {
            if (!Wagers.cancelable(s, bet)) {
                throw Fail.of("BET005", "Esta aposta j\u00e1 n\u00e3o pode ser anulada.");
            }
            bet.status = "Canceled";
            s.refund(card, bet.price);
            if (bet.tickets != null) {
                for (Store.Ticket t : bet.tickets) {
                    NationalLotteryApi.sold(s, s.draw(bet.drawId), t.number, t.serie).removeAll(t.fractions);
                }
            }
            main = Json.obj("message", "A aposta " + bet.wagerCode + " foi anulada. Foram devolvidos " + Wagers.euros(bet.price)
                    + " ao seu Cart\u00e3o de Jogador.");
        }
        if (bet.jokerNumber != null && "Submitted".equals(bet.jokerStatus)) {
            bet.jokerStatus = "Canceled";
            s.refund(card, bet.jokerPrice);
            joker = Json.obj("message", "O Joker " + bet.jokerNumber + " foi anulado. Foram devolvidos " + Wagers.euros(bet.jokerPrice)
                    + " ao seu Cart\u00e3o de Jogador.");
        }
        return Json.obj("mainGameCancelOutcome", main, "jokerGameCancelOutcome", joker);
    }

    /** One history line: the GameType bit it is filed under, the list it goes to, its JSON and what it won. */
    private static final class Line {
        final int bit;
        final String list;
        final JsonObject json;
        final BigDecimal won;

        Line(int bit, String list, JsonObject json, BigDecimal won) {
            this.bit = bit;
            this.list = list;
            this.json = json;
            this.won = won == null ? BigDecimal.ZERO : won;
        }
    }

    static List<Line> lines(Store s, Bet b) {
        List<Line> lines = new ArrayList<>();
        Game g = Game.byKey(b.game);
        switch (g) {
            case EUROMILLIONS:
            case TOTOLOTO:
            case ANNUITY: {
                boolean orphan = "Canceled".equals(b.status) && b.jokerNumber != null && !"Canceled".equals(b.jokerStatus);
                if (orphan) {
                    lines.add(new Line(Game.JOKER.bit, "joker", Wagers.orphanJokerHistory(s, b), b.jokerPrizeAmount));
                } else {
                    BigDecimal won = b.prizeAmount == null ? null : b.prizeAmount.add(b.jokerPrizeAmount);
                    String list = g == Game.EUROMILLIONS ? "euromillionsBets" : g == Game.TOTOLOTO ? "totolotoBets" : "annuityBets";
                    lines.add(new Line(g.bit, list, Wagers.history(s, b), won));
                }
                if (b.smDrawId != null && b.smCodes != null && !"Canceled".equals(b.status)) {
                    lines.add(new Line(Game.SM.bit, "smBets", Wagers.smHistory(s, b), b.smPrizeAmount));
                }
                break;
            }
            case CLASSIC_LOTTERY:
                lines.add(new Line(g.bit, "classicLottery", Wagers.lotteryHistory(s, b), b.prizeAmount));
                break;
            case POPULAR_LOTTERY:
                lines.add(new Line(g.bit, "popularLottery", Wagers.lotteryHistory(s, b), b.prizeAmount));
                break;
            case INSTANT_LOTTERY:
                lines.add(new Line(g.bit, "instantLottery", Wagers.instantHistory(s, b), b.prizeAmount));
                break;
            default:
                break;
        }
        return lines;
    }

    /**
     * Filters: betId (wager id or code), startDate/endDate (day of the bet), channel (repeated), onlyWinningBets,
     * gameType (GameType bit mask, 0 = all); newest first, pageSize 0 = everything.
     */
    static Object history(Call c) throws Fail {
        Store s = c.store;
        String betId = c.arg("betId");
        Date start = c.dateArg("startDate");
        Date end = c.dateArg("endDate");
        // By day: the app sends times of day (now, or now's time on a picked day); the range is whole days.
        if (start != null) {
            start = Json.parseDate(Json.format(start).substring(0, 11) + "00:00:00");
        }
        if (end != null) {
            end = new Date(Json.parseDate(Json.format(end).substring(0, 11) + "00:00:00").getTime() + 24L * 3600 * 1000 - 1);
        }
        List<String> channels = c.args("channel");
        boolean onlyWinning = c.flag("onlyWinningBets");
        int mask = c.intArg("gameType", 0);
        int pageSize = c.intArg("pageSize", 0);
        int pageNumber = c.intArg("pageNumber", 0);
        List<Line> matching = new ArrayList<>();
        for (Bet b : betsOf(s, c.user())) {
            if (betId != null && !betId.isEmpty() && !b.wagerId.equalsIgnoreCase(betId) && !b.wagerCode.contains(betId)) {
                continue;
            }
            if ((start != null && b.effectiveDate.before(start)) || (end != null && b.effectiveDate.after(end))) {
                continue;
            }
            if (!channels.isEmpty() && !channels.contains(b.channel)) {
                continue;
            }
            for (Line line : lines(s, b)) {
                if ((mask == 0 || (mask & line.bit) != 0) && (!onlyWinning || line.won.signum() > 0)) {
                    matching.add(line);
                }
            }
        }
        List<Line> page = matching;
        if (pageSize > 0) {
            int from = Math.min(matching.size(), pageNumber * pageSize);
            page = matching.subList(from, Math.min(matching.size(), from + pageSize));
        }
        JsonObject o = new JsonObject();
        for (String list : List.of("euromillionsBets", "annuityBets", "totolotoBets", "totobolaBets", "totobolaExtraBets", "joker",
                "classicLottery", "popularLottery", "instantLottery", "smBets")) {
            o.add(list, new JsonArray());
        }
        for (Line line : page) {
            o.getAsJsonArray(line.list).add(line.json);
        }
        o.addProperty("totalResults", matching.size());
        return o;
    }
}
