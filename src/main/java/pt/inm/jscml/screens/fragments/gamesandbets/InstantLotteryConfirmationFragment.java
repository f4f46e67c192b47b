/*
 * Shows the confirmation step before an instant lottery game is played, and on success opens the
 * play screen. On creation it reads the game from the fragment arguments and fetches the player
 * card. The continue button sends the play request only when the terms checkbox is ticked. The
 * play response opens InstantLotteryPlayScreen for a result, and any result with that request code
 * sends this screen back too. Phones add a collapsible disclaimer and a scroll view, which the
 * help tooltips depend on. Each request is registered under a request id so that onRequestRetry
 * can run it again.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGameData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGamesResponseData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryPlayResponse;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.presenters.InstantLotteryConfirmationPresenter;
import pt.inm.jscml.presenters.InstantLotteryPresenter;
import pt.inm.jscml.screens.InstantLotteryPlayScreen;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.PlayerCardView;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

/**
 * Acts as the view for two presenters. Only the player card and play callbacks do work; the
 * games-list callback is left empty.
 */
public class InstantLotteryConfirmationFragment extends MainScreenFragment implements
        InstantLotteryConfirmationPresenter.InstantLotteryConfirmationView, InstantLotteryPresenter.InstantLotteryGamesView {
    /**************************************************************************/
    /*                                                                        */
    /*          Constants                                                     */
    /*                                                                        */
    /**************************************************************************/
    private static final String TAG = "InstantLotteryConfirmationFragment";
    /**
     * Bundle key that newInstance writes the game under and that onActivityCreated reads it back
     * from.
     */
    private static final String ARG_GAME = "ARG_GAME";
    /**
     * Delay in milliseconds, used twice in a row by helpToolTip, so phones wait about 600 ms in
     * total before the tooltips open.
     */
    private static final int TIME_MILLISECOND_ON_CLICK = 300;
    /**
     * Passed unchanged as the first argument of every playGame call.
     */
    private static final boolean MONEY_MODE = false;
    /**
     * Request code for the play screen; onActivityResult matches on it whatever the resultCode is.
     */
    private static final int PLAY_REQUEST_CODE = 0;
    /**************************************************************************/
    /*                                                                        */
    /*          Instance Fields                                               */
    /*                                                                        */
    /**************************************************************************/
    private InstantLotteryConfirmationPresenter _presenter;
    /**
     * Used only for playGame; the games-loaded callback it can deliver is ignored here.
     */
    private InstantLotteryPresenter _playPresenter;
    private PlayerCardView _playerCard;
    private CustomTextView _tvExpand;
    private CustomTextView _disclaimer;
    private CustomTextView _tvRecharge;
    private ImageView _checkbox;
    private CustomTextView _cancelBtn;
    private CustomTextView _continueBtn;
    private CustomTextView _checkboxText;
    /**
     * Set from the arguments in onActivityCreated, so any play request or play response relies on
     * that having run.
     */
    private InstantLotteryGameData _game;
    /**
     * Looked up only on phones and stays null on tablets, so every use must sit on a phone-only
     * path, as helpToolTip's does.
     */
    private ScrollView _scrollView;
    /**
     * Rebuilt from scratch on each setTooltips call.
     */
    private ArrayList<Tooltip> _tooltipsOfGameInstantLottery;

    /**************************************************************************/
    /*                                                                        */
    /*          Class Methods                                                 */
    /*                                                                        */
    /**************************************************************************/
    public static InstantLotteryConfirmationFragment newInstance(InstantLotteryGameData game) {
        // The game travels in the arguments bundle rather than a field, so the framework restores
        // it when the fragment is recreated.
        Bundle args = new Bundle();
        args.putParcelable(ARG_GAME, game);

        InstantLotteryConfirmationFragment fragment = new InstantLotteryConfirmationFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getActionBarColorResource() {
        return R.color.raspadinha_screen_pink;
    }

    @Override
    public int getTitleRscId() {
        // Only tablets get a title resource; phones get 0.
        return _screen.isTablet() ? R.string.label_confirmation : 0;
    }

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        return null;
    }

    @Override
    protected void doOnActionBarButtonClicked(int buttonId) {
        // Button id 1 opens the help tooltips; any other id is ignored.
        switch (buttonId) {
            case 1:
                helpToolTip();
                break;
            default:
                break;
        }
    }

    /**
     * On phones, collapses the disclaimer and scrolls to the bottom, then waits twice so layout
     * settles before setTooltips measures on-screen positions. With the disclaimer GONE, the
     * checkbox tooltip takes its collapsed-layout branch.
     */
    private void helpToolTip() {
        if (!_screen.isTablet()) {
            _disclaimer.setVisibility(View.GONE);
            _tvExpand.setSelected(false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Brings the checkbox and card on screen so their global visible rects are
                    // meaningful when the tooltips are built.
                    _scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    _playerCard.invalidate();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when the user has left the screen during the waits.
                            if (isAdded()) {
                                setTooltips();
                            }
                        }
                    }, TIME_MILLISECOND_ON_CLICK);
                }
            }, TIME_MILLISECOND_ON_CLICK);
        } else {
            // Tablets have no scroll view or collapsible disclaimer, so the tooltips are built at
            // once.
            setTooltips();
        }
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instant_lottery_confirmation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both presenters need _screen, so they are created only once the activity exists; both
        // report back to this fragment.
        _presenter = new InstantLotteryConfirmationPresenter(_screen, this);
        _playPresenter = new InstantLotteryPresenter(_screen, this);

        _game = getArguments().getParcelable(ARG_GAME);

        // The player card is fetched once here; the refresh button and onRequestRetry repeat the
        // same call.
        doPlayerCardRequest();
    }

    private void doPlayerCardRequest() {
        // Registering under this id is what lets onRequestRetry map a failed request back to this
        // method.
        addRequest(_presenter.getPlayerInfo(), Constants.RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal());
    }

    @Override
    protected void doObtainArguments(Bundle arguments) {}

    /**************************************************************************/
    /*                                                                        */
    /*          Instance Methods                                              */
    /*                                                                        */
    /**************************************************************************/
    @Override
    protected void doFindViews(ViewGroup container) {
        SantaCasaUtils.updatePaddingFor29(container);

        _playerCard = (PlayerCardView) container.findViewById(R.id.player_card);
        _tvExpand = (CustomTextView) container.findViewById(R.id.tvExpand);
        _disclaimer = (CustomTextView) container.findViewById(R.id.disclaimer);
        _tvRecharge = (CustomTextView) container.findViewById(R.id.tvRecharge);
        _checkbox = (ImageView) container.findViewById(R.id.checkbox);
        _cancelBtn = (CustomTextView) container.findViewById(R.id.cancelBtn);
        _continueBtn = (CustomTextView) container.findViewById(R.id.continueBtn);
        _checkboxText = (CustomTextView) container.findViewById(R.id.checkbox_text);


        // Joins two string resources; the second part is rendered bold and pink through
        // Html.fromHtml.
        String checkBoxText = getString(R.string.checkout_confirmation_label1) + "</font>"
                + " <b><font color=#d7147b>" + getString(R.string.checkout_confirmation_label2) + "</font></b>";

        _checkboxText.setText(Html.fromHtml(checkBoxText));

        if (!_screen.isTablet()) {
            _scrollView = (ScrollView) container.findViewById(R.id.fragment_instant_lottery_confirmation_scroll);
        }
    }

    @Override
    protected void doAddListeners() {
        _playerCard.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPlayerCardRequest();
            }
        });

        // On phones the expand label's selected flag mirrors the disclaimer, which is VISIBLE when
        // selected and GONE otherwise; helpToolTip resets both to collapsed.
        if (!_screen.isTablet()) {
            _tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean nextState = !_tvExpand.isSelected();
                    _disclaimer.setVisibility(nextState ? View.VISIBLE : View.GONE);
                    _tvExpand.setSelected(nextState);
                }
            });
        }

        _tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeBackofficeContentRequest();
            }
        });

        // The ticked state lives only in the view's selected flag, which the continue button
        // reads.
        _checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _checkbox.setSelected(!_checkbox.isSelected());
            }
        });

        _cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _screen.onBackPressed();
            }
        });

        _continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play request is sent only with the box ticked; otherwise an alert shows the
                // checkout_terms text and nothing is sent.
                if (_checkbox.isSelected()) {
                    doPlayRequest();
                } else {
                    showAlertDialog(null, _screen.getString(R.string.checkout_terms), -1);
                }
            }
        });

        // Tapping the label opens the terms screen; it does not toggle the checkbox.
        _checkboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _screen.startActivity(new Intent(_screen, TermsConditionsScreen.class));
            }
        });
    }

    /**************************************************************************/
    /*                                                                        */
    /*          Auxiliary Methods                                             */
    /*                                                                        */
    /**************************************************************************/
    private void executeBackofficeContentRequest() {
        // Fetches the back-office help content on how to load the player card, then opens it in a
        // full-screen web view with its title and content. Only the success path is handled here;
        // the request id lets onRequestRetry rerun it.
        GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();

        request.setContentId(BackOfficeContentId.HELP_COMO_CARREGAR_CARTAO_JOGADOR);

        addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen,
                new SCWebRequest(TAG,
                        Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                request,
                new RequestManager.RequestListener<BackOfficeContentDetailData>() {
                    @Override
                    public void onRequestSuccess(BackOfficeContentDetailData data) {
                        Intent intent = new Intent(_screen, WebViewFullScreenGenericScreen.class);

                        intent.putExtra("::WebViewGenericTitleKey::", data.getTitle());
                        intent.putExtra("::WebViewCGenericContentKey::", data.getContent());

                        _screen.startActivity(intent);
                    }
                }),
                Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
    }

    /**************************************************************************/
    /*                                                                        */
    /*          Presenter Methods                                             */
    /*                                                                        */
    /**************************************************************************/
    @Override
    public void onPlayerCardInfo(GetPlayerCardInfoResponseData data) {
        // Fills the card view from the player card info in the response.
        _playerCard.setValues(data.getPlayerCardInfo());
    }

    @Override
    public void onPlayResponse(InstantLotteryGameData game, InstantLotteryPlayResponse data) {
        // Only the server URL comes from the response; the orientation and help URL come from the
        // _game field, not from the game parameter.
        Intent intent = new Intent(getContext(), InstantLotteryPlayScreen.class);
        intent.putExtra("ARG_URL", data.gameServerUrl);
        intent.putExtra("ARG_ORIENTATION", InstantLotteryPlayScreen.getOrientation(_game.getGameOrientation()));
        intent.putExtra("ARG_HELP_URL", _game.getPrizePlanUrl());

        // Started for a result so that returning from the play screen reaches onActivityResult.
        startActivityForResult(intent, PLAY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the play screen, successful or not, also leaves this confirmation
        // screen.
        if (requestCode == PLAY_REQUEST_CODE) {
            _screen.onBackPressed();
        }
    }

    @Override
    public void onRequestRetry(int requestId) {
        // The base handling runs first, then the matching request is sent again; unknown ids get
        // only the base handling.
        super.onRequestRetry(requestId);

        if (requestId == Constants.RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal()) {
            doPlayerCardRequest();
        } else if (requestId == Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()) {
            executeBackofficeContentRequest();
        } else if (requestId == Constants.RequestsEnum.PLAY_INSTANT_LOTTERY_GAME_REQUEST_ID.ordinal()) {
            doPlayRequest();
        }
    }

    private void doPlayRequest() {
        // The result arrives through onPlayResponse.
        _playPresenter.playGame(MONEY_MODE, _game);
    }

    /**
     * Required by the games view interface; nothing here asks the presenter for the games list.
     */
    @Override
    public void onGamesLoaded(InstantLotteryGamesResponseData data, SparseArray<ArrayList<InstantLotteryGameData>> gameById) {
    }

    @Override
    public int getStackLevel() {
        return 1;
    }

    /**
     * Builds the tooltips in screen order: the expand label (phones only), then the player card's
     * own tooltips, then the checkbox last. They go to TooltipsScreen as a parcelable list.
     * Positions are read from views at call time, so the views must already be laid out.
     */
    public void setTooltips() {
        _tooltipsOfGameInstantLottery = new ArrayList<>();

        if (!_screen.isTablet()) {
            _tooltipsOfGameInstantLottery.add(getRadioTooltip());
        }
        _tooltipsOfGameInstantLottery.addAll(_playerCard.getCardTooltipsInstantLotteryConfirmation());

        _tooltipsOfGameInstantLottery.add(getRadioTooltipOnCheckBox());

        final Intent intent = new Intent(_screen, TooltipsScreen.class);
        intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, _tooltipsOfGameInstantLottery);
        startActivity(intent);
    }

    /**
     * Anchors a 20 dp tooltip on the expand label and sets its radius to half the display width.
     */
    public RadioTooltip getRadioTooltip() {
        Rect rect = new Rect();
        _tvExpand.getGlobalVisibleRect(rect);
        float dim = DimensionsHelper.convertDpToPixel(20, _screen);
        int integerDim = (int) dim;
        int integerDim2 = (int) DimensionsHelper.convertDpToPixel(20, _screen);

        // x is half the label's own width, not its screen position. y is the rect centre minus the
        // label height; for example, centreY 800 and height 60 give 740.
        Point passwordPoint = new Point(_tvExpand.getWidth() / 2, (rect.centerY() - _tvExpand.getHeight()));
        Size size = new Size(integerDim, integerDim);

        Point hintPoint = new Point(passwordPoint.x, passwordPoint.y);
        // Text sits 20 dp left of the anchor at a fixed y of minus 20 dp.
        Point textPoint = new Point(passwordPoint.x - integerDim2, -integerDim2);

        int radius = _displayWidth / 2;

        return new RadioTooltip(passwordPoint, size,
                getString(R.string.tooltip_touch_to_know_more_about_the_game), hintPoint, textPoint, 0, -1, radius);
    }

    /**
     * Builds a 40 dp circle tooltip on the terms checkbox, with offsets that differ for phones and
     * tablets. The declared return type is Tooltip, but a CircleTooltip is returned.
     */
    public Tooltip getRadioTooltipOnCheckBox() {
        Rect rect = new Rect();
        _checkbox.getGlobalVisibleRect(rect);
        float dim = DimensionsHelper.convertDpToPixel(30, _screen);
        int integerDim = (int) DimensionsHelper.convertDpToPixel(40, _screen);
        int integerDim2 = (int) DimensionsHelper.convertDpToPixel(20, _screen);
        int integerDim3 = (int) DimensionsHelper.convertDpToPixel(25, _screen);

        Size size = new Size(integerDim, integerDim);
        Point hintPoint;
        Point passwordPoint;
        Point textPoint;

        if (!_screen.isTablet()) {
            // On phones an expanded disclaimer pushes the anchor up by its height plus 20 dp;
            // otherwise it moves up 25 dp. At density 2, a centreY of 1200 gives 1150 when
            // collapsed.
            if (_disclaimer.getVisibility() == View.VISIBLE) {
                passwordPoint = new Point(rect.centerX(), rect.centerY() - _disclaimer.getHeight() - integerDim2);
            } else {
                passwordPoint = new Point(rect.centerX(), rect.centerY() - integerDim3);
            }

            // The hint is 40 dp right of the anchor. The text x is the negative of the anchor x
            // minus 100 dp, and its y is the negative checkbox height.
            hintPoint = new Point(passwordPoint.x + (integerDim2 * 2), passwordPoint.y);
            textPoint = new Point(-(passwordPoint.x - (integerDim2 * 5)), -_checkbox.getHeight());
        } else {
            // On tablets the anchor moves up 20 dp and the hint moves up by the checkbox width.
            // The text x is the negative of the anchor x minus 140 dp, and its y is minus 80 dp.
            passwordPoint = new Point(rect.centerX(), rect.centerY() - integerDim2);
            hintPoint = new Point(passwordPoint.x, passwordPoint.y - _checkbox.getWidth());
            textPoint = new Point(-(passwordPoint.x - (integerDim2 * 7)), -(integerDim2 * 4));
        }

        // Same radius rule as the expand-label tooltip: half the display width.
        int radius = _displayWidth / 2;

        return new CircleTooltip(passwordPoint, size,
                getString(R.string.tooltip_confirm_terms_card), hintPoint, textPoint, 0, -1, radius);
    }
}
