/*
 * Shows the play screen for one national lottery game, classic or popular as chosen by gameType,
 * where the user picks ticket fractions and goes on to buy them. Setup in doFindViews styles the
 * fixed views and then sends an extraction request. Its success handler stores the extraction,
 * builds betData once, fills the header through updateUI and then sends a ticket-list request
 * whose result feeds a recycler adapter. The adapters and the search dialog get this fragment as
 * their listener; onBetEntryClick and onButtonClick recount the fractions and refetch the list.
 * The buy button leads to the confirmation screen, after a login if one is needed.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.nationallottery.ClassicLotteryPlayGameAdapter;
import pt.inm.jscml.adapters.nationallottery.NationalLotteryPlayGameClickListener;
import pt.inm.jscml.adapters.nationallottery.PopularLotteryPlayGameAdapter;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.entities.nationallottery.NationalLotteryBetData;
import pt.inm.jscml.entities.nationallottery.NationalLotteryGameData;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.nationalLottery.GetNationalLotteryDesiredExtractionRequest;
import pt.inm.jscml.http.entities.request.nationalLottery.GetNationalLotteryDesiredExtractionTicketListRequest;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryDesiredExtractionResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.ExtractionTicketListResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryDesiredExtractionResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryExtractionData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.nationallottery.PlayGameNationalLotterySearchClickListener;
import pt.inm.jscml.screens.fragments.dialogs.PlayGameNationalLotterySearchDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.decorators.DividerItemDecoration;
import pt.inm.jscml.views.decorators.SpacesItemDecoration;
import pt.inm.webrequests.RequestManager;

/**
 * Implements both listener interfaces so that the ticket adapters (given this instance as `me`)
 * and the search dialog (given `this`) report their clicks back here.
 */
public class PlayGameNationalLotteryFragment extends GameFragment
        implements NationalLotteryPlayGameClickListener, PlayGameNationalLotterySearchClickListener {
    private static final String TAG = "PlayGameNationalLotteryFragment";

    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * The quoted h is a literal, so 20:30 is formatted as "20h30".
     */
    private static final String HOUR_FORMAT = "HH'h'mm";

    /**
     * Bundle keys written by newInstance and read back by doObtainArguments.
     */
    private static final String ARG_GAME_TYPE = "gameType";
    private static final String ARG_GAME_ID = "gameID";
    /**
     * The last values passed to newInstance(type, id). newInstance() reuses them. Each instance
     * keeps its own copy in the fields below and in its arguments.
     */
    private static ListGameType lastGameType = ListGameType.LotariaClassica;
    private static String lastGameID = null;
    private ListGameType gameType = ListGameType.LotariaClassica;
    private String gameID = null;
    /**
     * Null until the first extraction arrives. On the first executeWebRequests the extraction
     * request therefore carries only the game id. updateUI then sets it, and every ticket-list
     * request after that uses it.
     */
    private String gameContestCompositeNumber = null;
    /**
     * Created only on the first successful extraction and kept for the life of the instance. Each
     * ticket-list response clears its entries, and the adapters receive it so they can record what
     * is selected.
     */
    private NationalLotteryBetData betData;
    /**
     * These three response fields are static, so they outlive this instance and are seen by any
     * other instance of the class. The action bar checks can therefore find data that an earlier
     * instance loaded.
     */
    private static ClassicLotteryDesiredExtractionResponseData classicLotteryExtractionData;
    private static PopularLotteryDesiredExtractionResponseData popularLotteryExtractionData;
    private static ExtractionTicketListResponseData extractionTicketListData;
    private ClassicLotteryPlayGameAdapter classicLotteryPlayGameAdapter;
    private PopularLotteryPlayGameAdapter popularLotteryPlayGameAdapter;
    /**
     * Both request objects are created lazily and then changed in place by updateExtractionRequest
     * and updateTicketRequest, so each send uses the latest values set.
     */
    private GetNationalLotteryDesiredExtractionRequest extractionRequest;
    private GetNationalLotteryDesiredExtractionTicketListRequest ticketListRequest;
    /**
     * Selected fraction count and its cost (unit price × count). Both are handed to the
     * confirmation screen on buy.
     */
    private int nrOfFractions;
    private double amountToPay;

    private LinearLayout flRootView;
    private LinearLayout topBarLL;
    private LinearLayout topBarLeftColumnLL;
    private LinearLayout topBarRightColumnLL;
    private LinearLayout backgroundLL;
    private RecyclerView recyclerView;
    private RelativeLayout right_panel_RL;
    private RelativeLayout right_top_panel_RL;
    private RelativeLayout right_bottom_panel_RL;
    private CustomTextView contestCompositeNumber;
    private CustomTextView name;
    private ImageView ticketImage;
    private LinearLayout info_fraction_number_LL;
    private CustomTextView amountDescription;
    private CustomTextView amountRemaining;
    private CustomTextView price;
    private CustomTextView contestCloseDate;
    private CustomTextView totalAmountToPay;
    private CustomTextView nrOfFractionsToBuy;
    private CustomTextView buyBtn;
    private LinearLayout recyclerViewTopBarLL;
    private CustomTextView columnTicket;
    private CustomTextView columnFractions;
    private CustomTextView loading_data_info_label;
    private View separatorView;

    /**
     * Reopens the game given to the last newInstance(type, id) call. If that has never happened,
     * it falls back to the classic lottery with a null id.
     */
    public static PlayGameNationalLotteryFragment newInstance() {
        return newInstance(lastGameType, lastGameID);
    }

    /**
     * Stores the game in the new instance and in its arguments, and remembers it for
     * newInstance().
     */
    public static PlayGameNationalLotteryFragment newInstance(ListGameType _gameType, String _gameID) {
        // The static copies are updated first, so a later no-argument newInstance() reopens this
        // same game.
        lastGameType = _gameType;
        lastGameID = _gameID;
        PlayGameNationalLotteryFragment fragment = new PlayGameNationalLotteryFragment();
        fragment.gameType = _gameType;
        fragment.gameID = _gameID;
        // The arguments Bundle survives when the system recreates the fragment through its empty
        // constructor. The field assignments above do not, and doObtainArguments restores them
        // from here.
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAME_TYPE, _gameType);
        args.putString(ARG_GAME_ID, _gameID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLogoRscId() {

        // Both the logo and the colours below depend only on gameType, so they are valid before
        // any data loads.
        if (isClassicLottery()) {
            return R.drawable.card_classic_lottery;
        }

        return R.drawable.card_popular_lottery;
    }

    @Override
    public int getFirstActionBarColorRscId() {

        // All three action bar colour slots use the one game colour.
        return getGameMainColor();

    }

    @Override
    public int getSecondActionBarColorRscId() {

        return getGameMainColor();

    }

    @Override
    public int getThirdActionBarColorRscId() {

        return getGameMainColor();

    }

    @Override
    public String doGetTag() {

        return TAG;
    }

    @Override
    public int getFavoritesBackgroundRscId() {

        return 0;
    }

    @Override
    protected void doObtainArguments(Bundle savedInstanceState) {
        // Runs only when the type key is present. Otherwise the values set by newInstance, or the
        // classic default, stay in place.
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_GAME_TYPE)) {
            gameType = (ListGameType) args.getSerializable(ARG_GAME_TYPE);
            gameID = args.getString(ARG_GAME_ID);
        }
    }

    @Override
    public int getStackLevel() {

        return 1;
    }

    @Override
    public int getTitleRscId() {

        return 0;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_national_lottery_play_game, container, false);
    }

    @Override
    protected void doFindViews(ViewGroup root) {

        SantaCasaUtils.updatePaddingFor29(root);

        flRootView = root.findViewById(R.id.rootViewFL);

        // Phone and tablet layouts contain different views. Fields for the other layout stay null,
        // so any later use of them sits behind the same isTablet check.
        if (!_screen.isTablet()) {
            topBarLL = root.findViewById(R.id.topBarLL);
            topBarLeftColumnLL = root.findViewById(R.id.topBarLeftColumnLL);
            topBarRightColumnLL = root.findViewById(R.id.topBarRightColumnLL);
            totalAmountToPay = root.findViewById(R.id.totalAmountToPay);
        } else {
            right_panel_RL = root.findViewById(R.id.right_panel_RL);
            right_top_panel_RL = root.findViewById(R.id.right_top_panel_RL);
            right_bottom_panel_RL = root.findViewById(R.id.right_bottom_panel_RL);
            info_fraction_number_LL = root.findViewById(R.id.info_fraction_number_LL);
        }

        contestCompositeNumber = root.findViewById(R.id.contestCompositeNumber);
        name = root.findViewById(R.id.name);
        ticketImage = root.findViewById(R.id.ticketImage);
        amountDescription = root.findViewById(R.id.amountDescription);
        amountRemaining = root.findViewById(R.id.amountRemaining);
        price = root.findViewById(R.id.price);
        contestCloseDate = root.findViewById(R.id.contestCloseDate);

        nrOfFractionsToBuy = root.findViewById(R.id.nrOfFractionsToBuy);
        buyBtn = root.findViewById(R.id.buyBtn);
        loading_data_info_label = root.findViewById(R.id.loading_data_info_label);
        backgroundLL = root.findViewById(R.id.backgroundLL);
        recyclerViewTopBarLL = root.findViewById(R.id.recyclerViewTopBarLL);
        columnTicket = root.findViewById(R.id.columnTicket);
        columnFractions = root.findViewById(R.id.columnFractions);
        separatorView = root.findViewById(R.id.separatorView);

        recyclerView = root.findViewById(R.id.recyclerView);
        // The list scrolls with its parent instead of on its own, and fixed sizing lets
        // RecyclerView skip relayout when items change.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // Order matters here. Styling needs the views found above and sets the loading label, and
        // only then are the requests sent.
        updateUI_fixedElems();
        executeWebRequests();
    }

    @Override
    protected void doAddListeners() {

        if (!_screen.isTablet()) {
            ticketImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only a loaded image is zoomed. A new drawable is built from its constant
                    // state, so the zoom view gets its own instance rather than sharing the one
                    // shown in ticketImage.
                    Drawable zoomedImgDrawable = ticketImage.getDrawable();
                    if (zoomedImgDrawable != null) {
                        Drawable.ConstantState state = zoomedImgDrawable.getConstantState();
                        zoomedImgDrawable = state.newDrawable();

                        _screen.setZoomedImgDrawable(zoomedImgDrawable);
                        _screen.showZoomedImgView(true);
                    }
                }
            });
        }

        buyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Log.d(TAG, "onClick: Buy BUTTON (" + gameType.toString() + ")");

                // Verificar se há uma sessão iniciada
                PlayGameNationalLotteryFragment.this.tryGoToConfirmationFrag();
            }
        });
    }

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {

        List<ActionBarButton> bList = new ArrayList<ActionBarButton>();

        bList.add(ActionBarButtonContainer.SEARCH_ACTION_BAR_BUTTON);
        bList.add(ActionBarButtonContainer.PRIZE_PLAN_ACTION_BAR_BUTTON);

        return bList;
    }

    @Override
    protected void doOnActionBarButtonClicked(int actionBarButtonId) {

        // Picks the static response field for this game type. Both buttons do nothing until that
        // response exists.
        boolean isClassicLottery = isClassicLottery();
        boolean hasExtractionData = isClassicLottery ? classicLotteryExtractionData != null : popularLotteryExtractionData != null;
        String url = "";

        switch (actionBarButtonId) {

            // search button
            case 8:

                if (!hasExtractionData) break;
                List<String> series = null;

                if (isClassicLottery)
                    series = classicLotteryExtractionData.getExtraction().getSeries();
                else
                    series = popularLotteryExtractionData.getExtraction().getSeries();

                // Passes the extraction's series to the search dialog, with this fragment as the
                // listener for the search result.
                PlayGameNationalLotterySearchDialogFragment.newInstance(gameType, series, this)
                        .show(getFragmentManager(), TAG);
                break;

            // prize plan button
            case 10:

                if (!hasExtractionData) break;
                // The prize plan URL is the game's base URL string with the contest composite
                // number appended, opened in whatever app handles ACTION_VIEW.
                if (isClassicLottery)
                    url = SCApplication.getInstance().getString(R.string.classic_prize_plan_url) + classicLotteryExtractionData.getExtraction().getContestCompositeNumber();
                else
                    url = SCApplication.getInstance().getString(R.string.popular_prize_plan_url) + popularLotteryExtractionData.getExtraction().getContestCompositeNumber();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                _screen.startActivity(intent);

                break;

            default:
                break;
        }

        Log.d(TAG, "doOnActionBarButtonClicked: " + actionBarButtonId);
    }

    // ----------------------------------
    // UI
    // ----------------------------------

    private void updateUI_executeWebRequests(final boolean isLoading) {

        Context context = SCApplication.getInstance().getBaseContext();

        // True shows the loading text and false the no-data text. Both branches keep the label
        // visible and hide the list until updateUI_afterExecutingWebRequests swaps them back.
        if (isLoading) {
            loading_data_info_label.setText(context.getResources().getString(R.string.national_lottery_play_game_loading_data_text));
            loading_data_info_label.setVisibility(View.VISIBLE);
        } else {
            loading_data_info_label.setText(context.getResources().getString(R.string.national_lottery_play_game_loading_no_data));
            loading_data_info_label.setVisibility(View.VISIBLE);
        }

        recyclerView.setVisibility(View.GONE);
    }

    private void updateUI_afterExecutingWebRequests() {

        // Called when a ticket list arrives. An empty list then calls
        // updateUI_executeWebRequests(false) to bring the label back.
        loading_data_info_label.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void updateUI_fixedElems() {

        int gameMainColor = getGameMainColor();
        Context context = SCApplication.getInstance().getBaseContext();
        boolean isClassicLottery = isClassicLottery();
        // Each visual resource is picked by game type. Phones style the top bar columns, and
        // tablets style the right panel and fraction info box.
        int loss_incentive_bg = isClassicLottery ? R.drawable.bg_item_classic_lottery : R.drawable.bg_item_popular_lottery;

        if (!_screen.isTablet()) {

            int topBar_bottomLine_rscID = isClassicLottery ? R.drawable.bottom_line_cl : R.drawable.bottom_line_pl;
            topBarLeftColumnLL.setBackgroundResource(topBar_bottomLine_rscID);

            int topBar_bg_rscID = isClassicLottery ? R.drawable.bg_item_top_bar_cl : R.drawable.bg_item_top_bar_pl;
            topBarRightColumnLL.setBackgroundResource(topBar_bg_rscID);
        } else {
            right_top_panel_RL.setBackgroundResource(loss_incentive_bg);
            info_fraction_number_LL.setBackgroundResource(loss_incentive_bg);
        }

        separatorView.setBackgroundResource(gameMainColor);

        // Starts in the loading state before executeWebRequests runs, which sets the same state
        // again.
        updateUI_executeWebRequests(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Adding SpacesItemDecoration to the recyclerView
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.national_lottery_items_margin));
        // Two decorations are added, spacing and a game-coloured divider. They are added once per
        // view creation, because this method runs only from doFindViews.
        recyclerView.addItemDecoration(spacesItemDecoration);

        // Adding a custom divider for every item of the recyclerView
        int decoratorListDrawable = isClassicLottery ? R.drawable.decorator_list_classic_lottery : R.drawable.decorator_list_popular_lottery;
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(context, decoratorListDrawable));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Update BUY button
        int buy_btn_rscID = isClassicLottery ? R.drawable.classic_lottery_buy_button : R.drawable.popular_lottery_buy_button;
        buyBtn.setBackgroundResource(buy_btn_rscID);
        buyBtn.setTextColor(context.getResources().getColor(R.color.white));

        // False hides the top bars, column headers, separator and buy button and sets the plain
        // white background. updateUI shows them again once data arrives.
        updateElementsWhenDataIsBeingLoaded(false);
    }

    private void updateUI() {

        int gameMainColor = getGameMainColor();
        Context context = SCApplication.getInstance().getBaseContext();
        boolean isClassicLottery = isClassicLottery();

        // Shows the hidden elements and resets the counters to zero fractions.
        // updateAmountToPayData reads the price from the extraction just stored, so updateUI must
        // run only after a response is assigned.
        updateElementsWhenDataIsBeingLoaded(true);
        updateTotalFractionCountData(0);
        updateAmountToPayData();

        // Update contest composite number
        String _contestCompositeNumber;
        if (isClassicLottery) {
            _contestCompositeNumber = classicLotteryExtractionData.getExtraction().getContestCompositeNumber();
        } else {
            _contestCompositeNumber = popularLotteryExtractionData.getExtraction().getContestCompositeNumber();
        }
        String _contestCompositeNumberTitle = String.format(
                context.getString(R.string.national_lottery_item_extraction_id_string_format), _contestCompositeNumber);
        contestCompositeNumber.setText(_contestCompositeNumberTitle);

        // Saved so later ticket-list requests and search refetches send the same contest as the
        // header shows.
        gameContestCompositeNumber = _contestCompositeNumber;

        // Update contest close date and time
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        SimpleDateFormat hourFormat = new SimpleDateFormat(HOUR_FORMAT);
        Date _date;
        if (isClassicLottery) {
            _date = classicLotteryExtractionData.getExtraction().getContestCloseDate();
        } else {
            _date = popularLotteryExtractionData.getExtraction().getContestCloseDate();
        }

        String _contestCloseDateTitle;
        // Tablets and phones use different close-date format strings. Both get the date as
        // dd/MM/yyyy and the time as HHhmm.
        if (_screen.isTablet())
            _contestCloseDateTitle = String.format(
                    context.getString(R.string.national_lottery_item_contest_close_date_string_format),
                    dateFormat.format(_date),
                    hourFormat.format(_date));
        else
            _contestCloseDateTitle = String.format(
                    context.getString(R.string.national_lottery_item_contest_close_date_new_version_string_format),
                    dateFormat.format(_date),
                    hourFormat.format(_date));
        contestCloseDate.setText(_contestCloseDateTitle);

        // Update names
        String _name;
        if (isClassicLottery) _name = classicLotteryExtractionData.getExtraction().getName();
        else _name = popularLotteryExtractionData.getExtraction().getName();


        name.setText(_name);
        name.setTextColor(context.getResources().getColor(gameMainColor));

        // Update ticket image
        String _ticketImgUrl;
        int imageResID;

        if (isClassicLottery) {
            _ticketImgUrl = classicLotteryExtractionData.getExtraction().getTicketImageUrl();
            imageResID = R.drawable.cl_image_placeholder;
        } else {
            _ticketImgUrl = popularLotteryExtractionData.getExtraction().getTicketImageUrl();
            imageResID = R.drawable.pl_image_placeholder;
        }

        // Loads the ticket image from its URL into ticketImage, showing the game's placeholder
        // drawable until it arrives.
        SCApplication
                .getInstance()
                .getImageLoader()
                .get(_ticketImgUrl, ticketImage, ContextCompat.getDrawable(ticketImage.getContext(), imageResID));

        // Update prize amount
        String prizeAmountTitle;
        String prizeDescription;
        BigDecimal amountOnSample;

        // Classic shows the amount for two series with the server's description. Popular shows the
        // amount on the extracted fractions with a fixed first-prize label, plus the
        // remaining-amount line below.
        if (isClassicLottery) {
            amountOnSample = classicLotteryExtractionData.getExtraction().getPrizesDetails().getAmountOn2Series();
            prizeDescription = classicLotteryExtractionData.getExtraction().getPrizesDetails().getDescription();
        } else {
            amountOnSample = popularLotteryExtractionData.getExtraction().getPrizesDetails().getAmountOnExtractedFractions();
            prizeDescription = context.getResources().getString(R.string.popular_lottery_first_prize);
        }

        String _amountOnSample = AmountFormatter.format(amountOnSample);
        prizeAmountTitle = String.format(
                context.getResources().getString(R.string.national_lottery_item_amount_description_string_format),
                _amountOnSample,
                prizeDescription);
        amountDescription.setText(prizeAmountTitle);

        // Update remaining prize amount (only applies Popular lottery games)
        amountRemaining.setVisibility(isClassicLottery ? View.GONE : View.VISIBLE);
        String amountRemainingTitle;
        // Only popular games have the remaining-amount line. For classic it stays hidden, and its
        // text is never set.
        if (!isClassicLottery) {

            BigDecimal amountOnOtherFractions = popularLotteryExtractionData.getExtraction().getPrizesDetails().getAmountOnOtherFractions();
            String _amountOnOtherFractions = AmountFormatter.format(amountOnOtherFractions);
            amountRemainingTitle = String.format(
                    context.getResources().getString(R.string.national_lottery_item_amount_remaining_string_format),
                    _amountOnOtherFractions);
            amountRemaining.setText(amountRemainingTitle);
        }

        // Update price
        String _price;
        if (isClassicLottery) {
            _price = classicLotteryExtractionData.getExtraction().getPrice();
        } else {
            _price = popularLotteryExtractionData.getExtraction().getPrice();
        }

        // The price arrives as a string and is passed to AmountFormatter in that form.
        // getCurrentPrice parses the same string for arithmetic.
        String priceTitle = String.format(
                context.getString(R.string.national_lottery_item_price_string_format),
                AmountFormatter.format(_price));
        price.setText(priceTitle);
    }

    // ---------------------
    // Web requests
    // ---------------------

    private void executeGetClassicLotteryDesiredExtractionRequest() {

        addRequest(
                WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getClassicLotteryDesiredExtraction(
                        _screen,
                        new SCWebRequest(
                                TAG,
                                Constants.RequestsEnum.GET_CLASSIC_LOTTERY_DESIRED_EXTRACTION_REQUEST_ID.ordinal()),
                        extractionRequest,
                        new RequestManager.RequestListener<ClassicLotteryDesiredExtractionResponseData>() {

                            @Override
                            public void onRequestSuccess(ClassicLotteryDesiredExtractionResponseData receivedData) {

                                // The response is stored before updateUI runs, because updateUI
                                // and getCurrentPrice read it from the static field.
                                classicLotteryExtractionData = receivedData;

                                // betData is built only the first time, from the extraction id,
                                // composite number and name. A later extraction response leaves
                                // the existing object and its contest in place.
                                if (betData == null) {
                                    ClassicLotteryExtractionData extraction = classicLotteryExtractionData.getExtraction();
                                    betData = new NationalLotteryBetData(
                                            extraction.getId(),
                                            extraction.getContestCompositeNumber(),
                                            extraction.getName());
                                }

                                // The order is fixed. updateUI sets gameContestCompositeNumber,
                                // updateTicketRequest copies it into a request with no number or
                                // serie filter, and only then is the list fetched.
                                updateUI();

                                updateTicketRequest(gameID, gameContestCompositeNumber, null, null, false);

                                executeTicketListWebRequests();
                            }
                        }),
                Constants.RequestsEnum.GET_CLASSIC_LOTTERY_DESIRED_EXTRACTION_REQUEST_ID.ordinal());

    }

    /* ****** Classic Lottery ******/

    private void executeGetClassicLotteryDesiredExtractionTicketListRequest() {

        GetNationalLotteryDesiredExtractionTicketListRequest request = new GetNationalLotteryDesiredExtractionTicketListRequest();
        request.setId(gameID);

        final PlayGameNationalLotteryFragment me = this;

        addRequest(
                WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getClassicLotteryDesiredExtractionTicketList(
                        _screen,
                        new SCWebRequest(
                                TAG,
                                Constants.RequestsEnum.GET_CLASSIC_LOTTERY_EXTRACTION_TICKET_LIST_REQUEST_ID.ordinal()),
                        ticketListRequest,
                        new RequestManager.RequestListener<ExtractionTicketListResponseData>() {

                            @Override
                            public void onRequestSuccess(ExtractionTicketListResponseData receivedData) {

                                // Any earlier selection is dropped when a new list arrives,
                                // because the new tickets replace the ones it referred to. The
                                // fraction counters are reset separately, by updateUI or
                                // onButtonClick.
                                extractionTicketListData = receivedData;

                                updateUI_afterExecutingWebRequests();

                                if (betData != null) {
                                    if (betData.getTotalFractionCountInAllBetEntries() > 0)
                                        betData.clearBetEntries();
                                }

                                // A null or empty ticket list puts back the label with the no-data
                                // text and keeps the list hidden. A non-empty one gets a new
                                // adapter each time.
                                if (extractionTicketListData.getTickets() != null && extractionTicketListData.getTickets().size() > 0) {
                                    classicLotteryPlayGameAdapter = new ClassicLotteryPlayGameAdapter(
                                            receivedData.getTickets(),
                                            me,
                                            betData,
                                            _screen.isTablet());
                                    recyclerView.setAdapter(classicLotteryPlayGameAdapter);
                                } else {
                                    PlayGameNationalLotteryFragment.this.updateUI_executeWebRequests(false);
                                }
                            }
                        }),
                Constants.RequestsEnum.GET_CLASSIC_LOTTERY_EXTRACTION_TICKET_LIST_REQUEST_ID.ordinal());
    }

    // ---------------------

    /* ****** Popular Lottery ******/

    private void executeGetPopularLotteryDesiredExtractionRequest() {

        addRequest(
                WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getPopularLotteryDesiredExtraction(
                        _screen,
                        new SCWebRequest(
                                TAG,
                                Constants.RequestsEnum.GET_POPULAR_LOTTERY_DESIRED_EXTRACTION_REQUEST_ID.ordinal()),
                        extractionRequest,
                        new RequestManager.RequestListener<PopularLotteryDesiredExtractionResponseData>() {

                            @Override
                            public void onRequestSuccess(PopularLotteryDesiredExtractionResponseData receivedData) {

                                // Same flow as the classic handler, but with the popular response
                                // field and popular extraction.
                                popularLotteryExtractionData = receivedData;

                                if (betData == null) {
                                    PopularLotteryExtractionData extraction = popularLotteryExtractionData.getExtraction();
                                    betData = new NationalLotteryBetData(
                                            extraction.getId(),
                                            extraction.getContestCompositeNumber(),
                                            extraction.getName());
                                }

                                updateUI();

                                updateTicketRequest(gameID, gameContestCompositeNumber, null, null, false);

                                executeTicketListWebRequests();
                            }

                        }),
                Constants.RequestsEnum.GET_POPULAR_LOTTERY_DESIRED_EXTRACTION_REQUEST_ID.ordinal());
    }

    /**
     * Popular counterpart of the classic ticket-list call. It sends the shared ticketListRequest
     * and fills the popular adapter, or shows the no-data label.
     */
    private void executeGetPopularLotteryDesiredExtractionTicketListRequest() {

        final PlayGameNationalLotteryFragment me = this;

        addRequest(
                WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getPopularLotteryDesiredExtractionTicketList(
                        _screen,
                        new SCWebRequest(
                                TAG,
                                Constants.RequestsEnum.GET_POPULAR_LOTTERY_EXTRACTION_TICKET_LIST_REQUEST_ID.ordinal()),
                        ticketListRequest,
                        new RequestManager.RequestListener<ExtractionTicketListResponseData>() {

                            @Override
                            public void onRequestSuccess(ExtractionTicketListResponseData receivedData) {

                                extractionTicketListData = receivedData;

                                updateUI_afterExecutingWebRequests();

                                if (betData != null) {
                                    if (betData.getTotalFractionCountInAllBetEntries() > 0)
                                        betData.clearBetEntries();
                                }

                                if (extractionTicketListData.getTickets() != null && extractionTicketListData.getTickets().size() > 0) {
                                    popularLotteryPlayGameAdapter = new PopularLotteryPlayGameAdapter(
                                            receivedData.getTickets(),
                                            me,
                                            betData,
                                            _screen.isTablet());
                                    recyclerView.setAdapter(popularLotteryPlayGameAdapter);
                                } else {
                                    PlayGameNationalLotteryFragment.this.updateUI_executeWebRequests(false);
                                }
                            }
                        }),
                Constants.RequestsEnum.GET_POPULAR_LOTTERY_EXTRACTION_TICKET_LIST_REQUEST_ID.ordinal());

    }

    // ----------------------------------
    // Helper methods
    // ----------------------------------

    private boolean isClassicLottery() {
        // Any type other than LotariaClassica is treated as the popular lottery throughout.
        return gameType == ListGameType.LotariaClassica;
    }

    private int getGameMainColor() {
        if (isClassicLottery()) return R.color.classic_lottery_end_color;

        return R.color.popular_lottery_end_color;
    }

    private int getBottomLine() {

        if (isClassicLottery()) return R.drawable.bottom_line_cl;

        return R.drawable.bottom_line_pl;
    }

    /**
     * Parses the price string with Double.valueOf, which throws NumberFormatException on text that
     * is not a number. It needs the extraction for the current type to be loaded.
     */
    private double getCurrentPrice() {
        if (isClassicLottery())
            return Double.valueOf(classicLotteryExtractionData.getExtraction().getPrice());
        else
            return Double.valueOf(popularLotteryExtractionData.getExtraction().getPrice());
    }

    /**
     * Stores the count for the amount and for the confirmation screen, and shows it in the format
     * string.
     */
    private void updateTotalFractionCountData(int fractionCount) {
        Context context = SCApplication.getInstance().getBaseContext();
        nrOfFractions = fractionCount;
        String _nrOfFractionsTitle = String.format(
                context.getString(R.string.national_lottery_item_nr_of_fractions_to_buy_string_format),
                nrOfFractions);
        nrOfFractionsToBuy.setText(_nrOfFractionsTitle);
    }

    private void updateAmountToPayData() {
        Context context = SCApplication.getInstance().getBaseContext();

        // Derived from the stored count, so updateTotalFractionCountData must run first. For
        // example, a price of "3.00" and 4 fractions give 12.0.
        amountToPay = getCurrentPrice() * nrOfFractions;
        String _amountToPay = AmountFormatter.format(amountToPay);
        if (!_screen.isTablet()) {
            String totalAmountToPayTitle = String.format(
                    context.getString(R.string.national_lottery_item_total_amount_to_pay_string_format),
                    _amountToPay);
            totalAmountToPay.setText(totalAmountToPayTitle);
        } else {
            // Phones show the total in this fragment's own text view. Tablets pass the formatted
            // amount to the screen instead.
            _screen.setBetValueForTablet(_amountToPay);
        }

    }

    private void updateExtractionRequest(String id, String contestCompositeNumber) {

        // The request object is made once and reused. Each call overwrites both fields, including
        // with null.
        if (extractionRequest == null)
            extractionRequest = new GetNationalLotteryDesiredExtractionRequest();

        extractionRequest.setId(id);
        extractionRequest.setContestCompositeNumber(contestCompositeNumber);
    }

    private void updateTicketRequest(String id, String contestCompositeNumber, String number,
                                     String serie, boolean completeTickets) {

        if (ticketListRequest == null)
            ticketListRequest = new GetNationalLotteryDesiredExtractionTicketListRequest();

        // A number of "*" is sent as null rather than as the literal star. Other values, and null,
        // pass through unchanged.
        if (number != null) {
            if (number.equals("*")) number = null;
        }

        ticketListRequest.setId(id);
        ticketListRequest.setContestCompositeNumber(contestCompositeNumber);
        ticketListRequest.setNumber(number);
        ticketListRequest.setSerie(serie);
        // All five fields are overwritten on every call. Passing null for number or serie clears
        // any earlier filter.
        ticketListRequest.setCompleteTickets(completeTickets);
    }

    private void executeWebRequests() {

        updateUI_executeWebRequests(true);

        // Sends the current gameID and contest composite number, which is null before the first
        // extraction. The game type then decides which endpoint is called.
        updateExtractionRequest(gameID, gameContestCompositeNumber);

        if (isClassicLottery()) {
            executeGetClassicLotteryDesiredExtractionRequest();
        } else {
            executeGetPopularLotteryDesiredExtractionRequest();
        }
    }

    private void executeTicketListWebRequests() {

        if (isClassicLottery()) {
            executeGetClassicLotteryDesiredExtractionTicketListRequest();
        } else {
            executeGetPopularLotteryDesiredExtractionTicketListRequest();
        }
    }

    // ----------------------------------
    // Adapter INTERFACE methods
    // ----------------------------------

    @Override
    public void onBetEntryClick(int selectedFractionCount) {

        // Called with the adapter's total selection. The count is stored first because the amount
        // is computed from it.
        updateTotalFractionCountData(selectedFractionCount);
        updateAmountToPayData();
    }

    @Override
    public void onButtonClick(int selectedSortButton, String number, String serie, boolean isSmartTVTicket) {

        // Applies the new number, serie and complete-tickets filter, resets the count and amount
        // to zero, shows the loading state, and fetches the list again. The response clears
        // betData's entries.
        updateTicketRequest(gameID, gameContestCompositeNumber, number, serie, isSmartTVTicket);
        updateTotalFractionCountData(0);
        updateAmountToPayData();
        updateUI_executeWebRequests(true);

        executeTicketListWebRequests();
    }

    private void updateElementsWhenDataIsBeingLoaded(boolean isLoadingData) {

        // topBarLL exists only in the phone layout. True shows the bars and button with the game
        // background, and false hides them but keeps their space (INVISIBLE, not GONE).
        if (!_screen.isTablet())
            topBarLL.setVisibility(isLoadingData ? View.VISIBLE : View.INVISIBLE);
        recyclerViewTopBarLL.setVisibility(isLoadingData ? View.VISIBLE : View.INVISIBLE);
        separatorView.setVisibility(isLoadingData ? View.VISIBLE : View.INVISIBLE);
        buyBtn.setVisibility(isLoadingData ? View.VISIBLE : View.INVISIBLE);

        int backgroundResID;

        if (isLoadingData) backgroundResID = isClassicLottery() ? R.drawable.bg_item_classic_lottery : R.drawable.bg_item_popular_lottery;
        else backgroundResID = R.drawable.white_background_rounded;
        backgroundLL.setBackgroundResource(backgroundResID);
    }

    // -----------------------
    // Navigation
    // -----------------------

    private void tryGoToConfirmationFrag() {
        // The buy button stays invisible until updateUI has run, and betData is set before that. A
        // tap therefore reaches this with betData present.
        if (betData.isBetDataValid()) {

            int requestId = Constants.RequestsEnum.TRY_GO_TO_NATIONAL_LOTTERY_CONFIRMATION.ordinal();

            // When there is no session, a login is started with this request id. onRequestRetry
            // passes the id to executeRequest, which calls this method again.
            if (_screen.isNotLoggedIn())
                _screen.executeLoginWithRetryPending(requestId);
            else {
                // Snapshots the current selection, fraction count and amount into the data handed
                // to the confirmation fragment.
                NationalLotteryGameData gameData = new NationalLotteryGameData(betData, nrOfFractions, amountToPay);
                _screen.addFragment(
                        NationalLotteryConfirmationFragment.newInstance(gameType, gameData));
            }
        } else {
            _screen.showAlertDialog(
                    null,
                    getString(R.string.national_lottery_play_game_bet_data_invalid_error_text),
                    0);
        }
    }

    @Override
    public boolean canShowHelp() {
        return false;
    }

    @Override
    public void onRequestRetry(int requestId) {
        // The base class handles the retry first. Then the id is routed to executeRequest, which
        // acts only on the confirmation id and ignores all others.
        super.onRequestRetry(requestId);

        PlayGameNationalLotteryFragment.this.executeRequest(requestId);
    }

    private void executeRequest(int requestId) {

        if (requestId == Constants.RequestsEnum.TRY_GO_TO_NATIONAL_LOTTERY_CONFIRMATION.ordinal()) {
            tryGoToConfirmationFrag();
        }
    }

    @Override
    public boolean showFavorites() {
        return false;
    }

    @Override
    public boolean menuSwipeEnable() {
        return false;
    }

}
