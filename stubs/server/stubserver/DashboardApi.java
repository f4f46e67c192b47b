// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Content;
import stubserver.Store.Draw;

/**
 * Home screen (API.md #14, #15), back-office contents (#16, #17) and the documents and pictures their URLs name
 * (served from the non-REST root: docs/..., images/...).
 */
final class DashboardApi {

    private DashboardApi() {
    }

    static void register(StubServer.Routes r) {
        r.get(StubServer.REST, "dashboard/getDashboardInfo", DashboardApi::dashboard);
        r.get(StubServer.REST, "dashboard/getSmSmallDashboardInfo", DashboardApi::smSmallDashboard);
        r.get(StubServer.REST, "contents/getBackOfficeContent", DashboardApi::content);
        r.get(StubServer.REST, "contents/getBackOfficeContents", DashboardApi::contents);
        r.get(StubServer.ROOT, "docs/{file}", DashboardApi::document);
        r.get(StubServer.ROOT, "images/{file}", DashboardApi::image);
        r.get(StubServer.ROOT, "api/2/apps/{id}", DashboardApi::appReleases);
        r.get(StubServer.ROOT, "apps/{file}", DashboardApi::appPackage);
    }

    /**
     * The update checker's list (pt.inm.inmhockeykit): format=json gives the app's releases, newest first, as a bare
     * JSON array; format=apk gives the newest release's package.
     */
    static Object appReleases(Call c) {
        List<JsonObject> releases = new ArrayList<>(c.store.appVersions.releases);
        releases.sort((a, b) -> Integer.compare(b.get("version").getAsInt(), a.get("version").getAsInt()));
        if ("apk".equals(c.arg("format"))) {
            return appPackage(c);
        }
        return Reply.raw(200, "application/json; charset=utf-8",
                Json.GSON.toJson(releases).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A package file: a small zip-headed stand-in for an APK. */
    static Object appPackage(Call c) {
        // Only the four-byte zip signature is sent, and the requested file name is ignored. A real
        // APK is a complete zip archive holding the app's manifest and code, so this body cannot
        // be installed.
        return Reply.raw(200, "application/vnd.android.package-archive", new byte[] {'P', 'K', 3, 4});
    }

    /** The next open draw of each game (null when none is seeded), with its prize money and jackpot flag. */
    static Object dashboard(Call c) {
        Store s = c.store;
        JsonObject o = Json.obj("banners", s.banners);
        Json.put(o, "annuityContestData", next(s, Game.ANNUITY));
        Json.put(o, "euroMillionsContestData", next(s, Game.EUROMILLIONS));
        Json.put(o, "totolotoContestData", next(s, Game.TOTOLOTO));
        Json.put(o, "jokerContestData", next(s, Game.JOKER));
        Json.put(o, "smContestData", next(s, Game.SM));
        Json.put(o, "classicLotteryContestData", next(s, Game.CLASSIC_LOTTERY));
        Json.put(o, "popularLotteryContestData", next(s, Game.POPULAR_LOTTERY));
        if (!s.instantLottery.games.isEmpty()) {
            BigDecimal top = BigDecimal.ZERO;
            for (Store.InstantGame g : s.instantLottery.games) {
                top = top.max(g.prizeMoney == null ? BigDecimal.ZERO : g.prizeMoney);
            }
            Json.put(o, "instantLotteryContestData", Json.obj(
                    "id", Game.INSTANT_LOTTERY.prefix,
                    "prizeMoney", top,
                    "mobileDashboardIndex", s.game(Game.INSTANT_LOTTERY).dashboardIndex,
                    "gamePrice", s.game(Game.INSTANT_LOTTERY).price.movePointRight(2).intValue(),
                    "jackpot", false));
        }
        return o;
    }

    private static JsonObject next(Store s, Game g) {
        Draw d = s.nextDraw(g);
        return d == null ? null : Results.contest(s, d);
    }

    /** Widget data of M1lhao: next contest plus the last drawn codes. */
    static Object smSmallDashboard(Call c) throws Fail {
        Store s = c.store;
        Draw d = s.nextDraw(Game.SM);
        if (d == null) {
            throw Fail.of("DSH001", "N\u00e3o h\u00e1 concursos M1lh\u00e3o abertos.");
        }
        List<Draw> past = s.pastDraws(Game.SM);
        Draw last = past.isEmpty() ? null : past.get(0);
        return Json.obj(
                "id", d.id,
                "prizeMoney", Results.tierValue(s, d, 1),
                "contestCompositeNumber", d.compositeNumber,
                "contestDate", d.when,
                "contestOpenDate", s.openDate(d),
                "contestCloseDate", s.closeDate(d),
                "jackpot", d.jackpot,
                "smTotal", last == null ? null : String.valueOf(last.numbers.size()),
                "smText", last == null ? null : "C\u00f3digo premiado no concurso " + last.compositeNumber,
                "smCodes", last == null ? null : last.numbers,
                "nCodes", d.nCodes == null ? "1" : String.valueOf(d.nCodes),
                "weekDay", Store.weekDay(d.when),
                "lastExtraction", last == null ? null : Results.extraction(last));
    }

    static Content find(Store s, String id) {
        for (Content content : s.contents) {
            if (content.id.equals(id)) {
                return content;
            }
        }
        return null;
    }

    static JsonObject contentJson(Content content) {
        return Json.obj("id", content.id, "title", content.title, "content", content.content, "fileUrl", content.fileUrl);
    }

    static Object content(Call c) throws Fail {
        Content content = find(c.store, c.need("contentId"));
        if (content == null) {
            throw Fail.of("CNT001", "Conte\u00fado n\u00e3o encontrado: " + c.arg("contentId"));
        }
        return contentJson(content);
    }

    static Object contents(Call c) throws Fail {
        String category = c.need("contentCategoryId");
        List<JsonObject> list = new ArrayList<>();
        for (Content content : c.store.contents) {
            if (category.equals(content.categoryId)) {
                list.add(contentJson(content));
            }
        }
        return Json.obj("contents", list);
    }

    /**
     * docs/<content id>.pdf (a content's fileUrl), docs/<game>-<draw id>.pdf (official prize list of a lottery) or
     * docs/<game>.pdf?contest=<composite number> (a lottery's prize plan).
     */
    static Object document(Call c) {
        String file = c.param("file");
        String name = file.endsWith(".pdf") ? file.substring(0, file.length() - 4) : file;
        Content content = find(c.store, name);
        if (content != null) {
            return Reply.raw(200, "application/pdf", Media.pdf(content.title, content.content));
        }
        int dash = name.lastIndexOf('-');
        Draw d = dash < 0 ? null : c.store.draw(name.substring(dash + 1));
        for (Draw x : c.arg("contest") == null ? List.<Draw>of() : c.store.draws(Game.byKey(name))) {
            d = c.arg("contest").equals(x.compositeNumber) ? x : d;
        }
        if (d != null) {
            StringBuilder text = new StringBuilder();
            List<BigDecimal> prizes = c.store.game(d.g).prizes;
            for (int i = 0; i < prizes.size(); i++) {
                text.append("<p>").append(Results.prizeName(i + 1)).append(": ").append(Wagers.euros(prizes.get(i)));
                if (d.hasResults() && i < d.numbers.size()) {
                    text.append(" - bilhete ").append(d.numbers.get(i));
                }
                text.append("</p>");
            }
            return Reply.raw(200, "application/pdf", Media.pdf(c.store.game(d.g).name + " " + d.compositeNumber, text.toString()));
        }
        return Reply.raw(404, "text/plain; charset=utf-8", ("no document " + file).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Banner, ticket and game pictures: a plain PNG whose colour comes from the file name. */
    static Object image(Call c) {
        String file = c.param("file");
        Color color = new Color(Math.abs(file.hashCode()) & 0xffffff);
        return Reply.raw(200, "image/png", Media.png(320, 160, color));
    }
}
