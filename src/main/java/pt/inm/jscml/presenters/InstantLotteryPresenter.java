/*
 * Loads instant lottery games, groups them by group id, and orders each group by the game's own
 * position within it before handing both the raw response and the grouped map to the view. Playing
 * a game forwards the server response together with the game that was played. A static filter
 * narrows a game list by search text, price range, prize range and category. The games request and
 * the play request each keep their own SCWebRequest and id, and retryRequest re-issues only the
 * games load.
 */
package pt.inm.jscml.presenters;

import android.text.TextUtils;
import android.util.SparseArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.CategoryGameWrapper;
import pt.inm.jscml.entities.InstantLotteryFilter;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGameData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGamesResponseData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGroupData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryPlayResponse;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class InstantLotteryPresenter {
    private static final String TAG = InstantLotteryPresenter.class.getSimpleName();
    private static final int GET_GAMES_ID = Constants.RequestsEnum.GET_INSTANT_LOTTERY_GAMES_REQUEST_ID.ordinal();
    private static final int PLAY_GAME_ID = Constants.RequestsEnum.PLAY_INSTANT_LOTTERY_GAME_REQUEST_ID.ordinal();
    /**
     * Keeping separate request objects with distinct ids lets retryRequest tell a failed games
     * load apart from a failed play.
     */
    private SCWebRequest _webRequest = new SCWebRequest(TAG, GET_GAMES_ID);
    private SCWebRequest _playWebRequest = new SCWebRequest(TAG, PLAY_GAME_ID);
    private final Screen _screen;
    private final InstantLotteryGamesView _view;


    public interface InstantLotteryGamesView {
        void onGamesLoaded(InstantLotteryGamesResponseData response, SparseArray<ArrayList<InstantLotteryGameData>> gamesArray);

        void onPlayResponse(InstantLotteryGameData game, InstantLotteryPlayResponse response);
    }

    public InstantLotteryPresenter(Screen screen, InstantLotteryGamesView view) {
        _screen = screen;
        _view = view;
    }

    /**
     * The game is captured as final so the callback can give the view the played game alongside
     * the response; the tablet flag comes from the screen.
     */
    public WebRequest playGame(boolean fromMine, final InstantLotteryGameData game) {
        return WebRequestsContainer.getInstance().getInstantLotteryWebRequests().playGame(_screen, _playWebRequest,
                game.getGameId(), fromMine, _screen.isTablet(),
                new RequestManager.RequestListener<InstantLotteryPlayResponse>() {

                    @Override
                    public void onRequestSuccess(InstantLotteryPlayResponse response) {
                        _view.onPlayResponse(game, response);
                    }
                });
    }

    /**
     * pedir al servidor la info sobre los juegos.
     */
    public WebRequest loadGames() {
        return WebRequestsContainer.getInstance().getInstantLotteryWebRequests().getGames(_screen, _webRequest,
                new RequestManager.RequestListener<InstantLotteryGamesResponseData>() {

                    @Override
                    public void onRequestSuccess(InstantLotteryGamesResponseData response) {
                        // Grouping runs inside the success callback, before the view is notified,
                        // so the view always receives the grouped map built from this response.
                        SparseArray<ArrayList<InstantLotteryGameData>> gamesArray = groupAndSortData(response);
                        _view.onGamesLoaded(response, gamesArray);
                    }
                });
    }

    /**
     * Works in two passes: the first buckets every game under each of its group ids, the second
     * sorts the response's groups and then orders the games inside each group.
     */
    private SparseArray<ArrayList<InstantLotteryGameData>> groupAndSortData(InstantLotteryGamesResponseData response) {
        SparseArray<ArrayList<InstantLotteryGameData>> arrayList = new SparseArray<ArrayList<InstantLotteryGameData>>();
        ArrayList<InstantLotteryGameData> gameList;
        for (InstantLotteryGameData game : response.getGames()) {
            // A game can be listed under several groups; with group ids [3, 7] it is added to both
            // list 3 and list 7.
            for (Integer groupId : game.getGroupId()) {
                gameList = arrayList.get(groupId);
                if (gameList == null) {
                    gameList = new ArrayList<InstantLotteryGameData>();
                    arrayList.put(groupId, gameList);
                }
                gameList.add(game);
            }
        }
        // Sorts the response's own group list in place, so the view sees the groups in this order
        // through the response it is given.
        Collections.sort(response.getGroups(), InstantLotteryGroupData.COMPARATOR);

        for (InstantLotteryGroupData group : response.getGroups()) {
            final int groupId = group.getId();
            // A group with no games gets an empty list, so a lookup by any listed group id returns
            // a list instead of null.
            if (arrayList.get(groupId) == null)
                arrayList.put(groupId, new ArrayList<InstantLotteryGameData>());
            // A new comparator is built for each group because the order value to compare depends
            // on which group is being sorted.
            Collections.sort(arrayList.get(groupId), new Comparator<InstantLotteryGameData>() {

                @Override
                public int compare(InstantLotteryGameData lhs, InstantLotteryGameData rhs) {
                    // The group id's index picks the matching entry in innerGroupOrder; for group
                    // ids [3, 7] and orders [5, 1], the game sorts with order 1 inside group 7.
                    // Both lists must line up index for index.
                    int lIndex = lhs.getGroupId().indexOf(groupId);
                    int rIndex = rhs.getGroupId().indexOf(groupId);
                    Integer lGroupOrder = lhs.getInnerGroupOrder().get(lIndex);
                    Integer rGroupOrder = rhs.getInnerGroupOrder().get(rIndex);
                    // A negative result puts lhs first, so games come out in ascending inner
                    // order.
                    return lGroupOrder - rGroupOrder;
                }
            });
        }
        return arrayList;
    }

    /**
     * With a null filter, the input list itself is returned. Otherwise a copy is filtered and the
     * input is left unchanged. A game is dropped if it fails any one of the checks.
     */
    public static ArrayList<InstantLotteryGameData> filter(InstantLotteryFilter filter, ArrayList<InstantLotteryGameData> allGames) {
        if (filter == null)
            return allGames;
        ArrayList<InstantLotteryGameData> finalGames = new ArrayList<InstantLotteryGameData>(allGames);
        BigDecimal minPrice = filter.getMinPrice();
        BigDecimal maxPrice = filter.getMaxPrice();
        BigDecimal minPrize = filter.getMinPrize();
        BigDecimal maxPrize = filter.getMaxPrize();
        for (InstantLotteryGameData game : allGames) {
            // The name match is a case-insensitive substring test, and it is skipped when the
            // search text is null or empty.
            if (!TextUtils.isEmpty(filter.getSearchText())) {
                if (!game.getName().toLowerCase().contains(filter.getSearchText().toLowerCase()))
                    finalGames.remove(game);
            }
            //verificar se o preco se enquadra no preco max e min
            BigDecimal price = game.getPrice();
            // Both bounds are inclusive. With a minimum of 2 and a maximum of 5, a price of 1 or 6
            // is removed and a price of 5 is kept. A null price or null bound never removes a
            // game.
            if (isLesserThan(price, minPrice)
                    || isGreaterThan(price, maxPrice)) {
                finalGames.remove(game);
            }

            BigDecimal prize = game.getPrizeMoney();
            if (isLesserThan(prize, minPrize)
                    || isGreaterThan(prize, maxPrize)) {
                finalGames.remove(game);
            }
            // An empty category list turns this check off. Otherwise the game's category must
            // exactly equal the name of one of the wrappers.
            ArrayList<CategoryGameWrapper> categoryGamesFilter = filter.getCategoryGamesFilter();
            if (!categoryGamesFilter.isEmpty()) {
                //se a catefoia do jogo estiver entre as checkadas, mantemos ele
                boolean gameCatIsInFilter = false;
                for (CategoryGameWrapper cat : categoryGamesFilter) {
                    if (game.getGameCategory().equals(cat.getName()))
                        gameCatIsInFilter = true;
                }
                if (!gameCatIsInFilter)
                    finalGames.remove(game);
            }

        }

        return finalGames;
    }

    /**
     * The comparison is strict, and a null on either side yields false, so a missing value never
     * excludes a game.
     */
    private static boolean isGreaterThan(BigDecimal target_v, BigDecimal min) {
        return target_v != null && min != null && target_v.compareTo(min) > 0;
    }

    /**
     * Like isGreaterThan, this returns false if either value is null and is true only when the
     * value is strictly below the bound.
     */
    private static boolean isLesserThan(BigDecimal target_v, BigDecimal max) {
        return target_v != null && max != null && target_v.compareTo(max) < 0;
    }

    /**
     * Only the games request is retried; any other id, including the play request id, is ignored,
     * and the new WebRequest is not returned.
     */
    public void retryRequest(int requestId) {
        if (requestId == GET_GAMES_ID) {
            loadGames();
        }
    }
}
