// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.Store.Bet;
import stubserver.Store.Card;
import stubserver.Store.InstantGame;

/**
 * Instant lottery (API.md #58, #90-#92). A paid play buys one ticket: the card is charged, the ticket's prize (the
 * game's prizeCycle, in turn) is credited at once and the wager goes to the history. The game pages the app opens
 * in a WebView are served from the non-REST root (instant/play, instant/replay, instant/info); the prize plan, which
 * the app opens in its PDF viewer, is a PDF.
 */
final class InstantLotteryApi {

    private InstantLotteryApi() {
    }

    static void register(StubServer.Routes r) {
        r.get(StubServer.REST, "instantLottery/getInstantLotteryGames", InstantLotteryApi::games);
        r.get(StubServer.REST, "instantLottery/playInstantLottery", InstantLotteryApi::play);
        r.get(StubServer.REST, "keepalive/extendTimeout", InstantLotteryApi::extendTimeout);
        r.get(StubServer.REST, "history/auth/replayInstantLottery", InstantLotteryApi::replay);
        r.get(StubServer.ROOT, "instant/play", InstantLotteryApi::playPage);
        r.get(StubServer.ROOT, "instant/replay", InstantLotteryApi::playPage);
        r.get(StubServer.ROOT, "instant/info", InstantLotteryApi::infoPage);
    }

    static InstantGame game(Store s, int gameId) {
        for (InstantGame g : s.instantLottery.games) {
            if (g.gameId == gameId) {
                return g;
            }
        }
        return null;
    }

    static Object games(Call c) {
        Store s = c.store;
        List<JsonObject> games = new ArrayList<>();
        for (InstantGame g : s.instantLottery.games) {
            String info = s.baseUrl + "instant/info?gameId=" + g.gameId + "&page=";
            games.add(Json.obj(
                    "name", g.name,
                    "gameId", g.gameId,
                    "playButton", true,
                    "demoButton", true,
                    "imgUrl", s.baseUrl + "images/instant-" + g.gameId + ".png",
                    "knowMoreUrl", info + "knowMore",
                    "howToPlayUrl", info + "howToPlay",
                    "prizePlanUrl", info + "prizePlan",
                    "prizeMoney", g.prizeMoney,
                    "price", g.price,
                    "winForLife", g.winForLife,
                    "groupId", g.groupId,
                    "innerGroupOrder", g.innerGroupOrder,
                    "novo", g.novo,
                    "gameOrientation", g.gameOrientation,
                    "gameCategory", g.gameCategory));
        }
        boolean available = s.game(Game.INSTANT_LOTTERY).available;
        return Json.obj(
                "groups", s.instantLottery.groups,
                "games", games,
                "filters", s.instantLottery.filters,
                "gameSuspendedMsg", available ? null : s.instantLottery.gameSuspendedMsg);
    }

    /** playMode D = demo (no session needed), M = paid ticket. */
    static Object play(Call c) throws Fail {
        Store s = c.store;
        InstantGame g = game(s, c.intArg("gameId", -1));
        if (g == null) {
            throw Fail.invalid("Jogo desconhecido.");
        }
        String mode = c.need("playMode");
        String url = s.baseUrl + "instant/play?gameId=" + g.gameId + "&mode=" + mode + "&channelId=" + c.arg("channelId");
        if (!"M".equals(mode)) {
            return Json.obj("gameServerUrl", url);
        }
        if (!s.game(Game.INSTANT_LOTTERY).available) {
            throw Fail.of("BET003", s.instantLottery.gameSuspendedMsg != null ? s.instantLottery.gameSuspendedMsg
                    : "A Lotaria Instant\u00e2nea est\u00e1 suspensa.");
        }
        Card card = c.card();
        s.charge(card, g.price);
        Bet bet = new Bet();
        bet.wagerId = s.newWagerId();
        bet.wagerCode = s.newWagerCode();
        bet.game = Game.INSTANT_LOTTERY.key;
        bet.userName = c.user().userName;
        bet.cardId = card.id;
        bet.effectiveDate = new Date();
        bet.name = g.name;
        bet.instantGameId = g.gameId;
        bet.instantTickets = 1;
        bet.price = g.price;
        bet.prizeAmount = g.prizeCycle.isEmpty() ? BigDecimal.ZERO : g.prizeCycle.get(g.played % g.prizeCycle.size());
        g.played++;
        bet.settled = true;
        if (bet.prizeAmount.signum() > 0) {
            card.prizeBalance = card.prizeBalance.add(bet.prizeAmount);
            bet.prizePaymentDate = new Date();
        }
        s.bets.add(bet);
        return Json.obj("gameServerUrl", url + "&wagerId=" + bet.wagerId);
    }

    static Object extendTimeout(Call c) {
        c.session();
        return null;
    }

    static Object replay(Call c) throws Fail {
        String wagerId = c.need("wagerId");
        for (Bet b : BetsApi.betsOf(c.store, c.user())) {
            if (b.wagerId.equals(wagerId) && b.instantGameId != null) {
                return Json.obj("gameServerReplayUrl", c.store.baseUrl + "instant/replay?gameId=" + b.instantGameId + "&wagerId=" + b.wagerId
                        + "&channelId=" + c.arg("channelId"));
            }
        }
        throw Fail.of("BET004", "Aposta n\u00e3o encontrada.");
    }

    /** The game page: shows the ticket's outcome (paid play or replay) or a demo ticket. */
    static Object playPage(Call c) throws Fail {
        Store s = c.store;
        InstantGame g = game(s, c.intArg("gameId", -1));
        if (g == null) {
            return Reply.raw(404, "text/html; charset=utf-8", Media.html("Jogo desconhecido", ""));
        }
        String body;
        String wagerId = c.arg("wagerId");
        Bet bet = null;
        for (Bet b : s.bets) {
            if (b.wagerId.equals(wagerId)) {
                bet = b;
            }
        }
        if (bet != null) {
            body = bet.prizeAmount.signum() > 0
                    ? "<p id=\"result\">Parab\u00e9ns! Ganhou " + Wagers.euros(bet.prizeAmount) + ".</p>"
                    : "<p id=\"result\">N\u00e3o foi desta vez.</p>";
            body += "<p>Bilhete " + bet.wagerCode + "</p>";
        } else {
            body = "<p id=\"result\">Modo demonstra\u00e7\u00e3o.</p>";
        }
        return Reply.raw(200, "text/html; charset=utf-8", Media.html(g.name, body));
    }

    static Object infoPage(Call c) throws Fail {
        InstantGame g = game(c.store, c.intArg("gameId", -1));
        String name = g == null ? "Jogo desconhecido" : g.name;
        String text = g == null ? "" : "<p>Pre\u00e7o: " + Wagers.euros(g.price) + "</p><p>Pr\u00e9mio m\u00e1ximo: " + Wagers.euros(g.prizeMoney) + "</p>";
        if (g != null && "prizePlan".equals(c.arg("page"))) {
            return Reply.raw(200, "application/pdf", Media.pdf(name, text));
        }
        return Reply.raw(g == null ? 404 : 200, "text/html; charset=utf-8", Media.html(name, text));
    }
}
