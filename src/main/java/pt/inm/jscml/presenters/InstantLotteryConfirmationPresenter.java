/*
 * Fetches the player card info through the shared web request container and hands the response to
 * the view. One SCWebRequest is built in the constructor and reused by every getPlayerInfo call.
 */
package pt.inm.jscml.presenters;

import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class InstantLotteryConfirmationPresenter {
    private static final String TAG=InstantLotteryConfirmationPresenter.class.getSimpleName();
    private final Screen _screen;
    private final InstantLotteryConfirmationView _view;
    private SCWebRequest _webRequest;

    public interface InstantLotteryConfirmationView{
        void onPlayerCardInfo(GetPlayerCardInfoResponseData response);
    }

    private static final int GET_PLAYER_CARD_INFO_REQUEST_ID = Constants.RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal();
    public InstantLotteryConfirmationPresenter(Screen screen,InstantLotteryConfirmationView view){
        // The request is tagged with the class name and the player card info request id, and it
        // lives as long as the presenter.
        _webRequest = new SCWebRequest(TAG,GET_PLAYER_CARD_INFO_REQUEST_ID);
        _screen = screen;
        _view = view;
    }

    public WebRequest getPlayerInfo(){
       // Returns the WebRequest built by the container so the caller keeps a handle on the running
       // request.
       return WebRequestsContainer.getInstance().getPlayerCardRequests().getPlayerCardInfo(_screen, _webRequest,
                new RequestManager.RequestListener<GetPlayerCardInfoResponseData>() {
            @Override
            public void onRequestSuccess(GetPlayerCardInfoResponseData response) {
                // Only the success callback is overridden, so this presenter tells the view
                // nothing on any other outcome.
                _view.onPlayerCardInfo(response);
            }
        });
    }
}
