/*
 * Lets the user pick a lottery extraction, classic or popular as chosen at creation, from a wheel
 * and type a five-digit ticket number, then asks the server which mediators hold that physical
 * ticket. addListenersOfPicker starts the extraction request, and its success callback fills the
 * wheel adapter, preselects the first extraction and wires the header, confirm and scroll
 * listeners. The search button checks that an extraction is selected and the number has five
 * characters, then getMediatorsRequest rebuilds the shared mediatorsListRequest from the current
 * selection and sends it. A non-empty reply opens the mediators fragment; an empty one shows an
 * alert. Failed requests are reissued by id through onRequestRetry.
 */
package pt.inm.jscml.screens.fragments.physicalnumbersearch;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller.ScrollingListener;

import java.util.List;
import java.util.regex.Pattern;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ClassicLotteryContestDataWheelAdapter;
import pt.inm.jscml.adapters.DistrictDataWheelAdapter;
import pt.inm.jscml.adapters.PopularLotteryContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.DistrictData;
import pt.inm.jscml.http.entities.request.nationalLottery.GetPhysicalNumberSearchMediatorListRequest;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryResponseData;
import pt.inm.jscml.http.entities.response.physicalnumbersearch.GetPhysicalNumberSearchMediatorsResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.PickersFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.webrequests.RequestManager.RequestListener;

/**
 * The extraction and district wheels, headers, arrows, confirm buttons, _screen and _displayHeight
 * used below are inherited from PickersFragment; this class only fills them with data and
 * listeners.
 */
public class PhysicalNumberSearchBodyFragment extends PickersFragment
{
	private static final String     TAG           = PhysicalNumberSearchBodyFragment.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance: newInstance sets it from the application's base
	 * context, and doFindViews later replaces it with the hosting screen's resources.
	 */
	private static Resources		resources;

	/**
	 * The extraction sent in the mediators search; null until the extraction request succeeds with
	 * a non-empty list, and the search button does nothing while it is null.
	 */
	private ClassicLotteryExtractionData           _selectedContestClassicExtractions;
	private PopularLotteryExtractionData		   _selectedContestPopularExtractions;
	private DistrictData                           _selectedContestDistricts;

	private ClassicLotteryContestDataWheelAdapter  _wheelAdapterClassicExtractions;
	private PopularLotteryContestDataWheelAdapter  _wheelAdapterPopularExtractions;
	private DistrictDataWheelAdapter               _wheelAdapterDistricts;

	private TextView                               _searchButton;

	private EditText                               _ticketNumber;

	/**
	 * Set once in newInstance and reused for the search button background, the wheel text colour
	 * and every TextView tinted by deepChangeTextColor.
	 */
	public int selectedColor;
	/**
	 * Picks which extraction request is made, which selection field is filled and which one is
	 * copied into the mediators request.
	 */
	public boolean isClassicLottery;

	/**
	 * Created on the first search and reused afterwards; each search overwrites all four of its
	 * fields before sending, and the response callback reads them back.
	 */
	private GetPhysicalNumberSearchMediatorListRequest mediatorsListRequest;


	/**
	 * Creates the body fragment for the PhysicalNumberSearch.
	 * Also retrieves the resources and assigns colours according to the type of gaming mode. Classic or Popular.
	 * 
	 * @param classicLottery <code>Boolean</code> telling if it's a type of game (classic lottery) or of the other (popular lottery)
	 * @return PhysicalNumberSearchBody
	 */
	public static PhysicalNumberSearchBodyFragment newInstance(final Boolean classicLottery)
	{
		// The mode and colour are written straight into public fields. For example, passing true
		// gives the classic start colour and isClassicLottery true; any other value takes the
		// popular branch. Unboxing a null argument would throw.
		final PhysicalNumberSearchBodyFragment physicalNumberSearchBody = new PhysicalNumberSearchBodyFragment();
		resources = SCApplication.getInstance().getBaseContext().getResources();
		if(classicLottery)
		{
			physicalNumberSearchBody.selectedColor = resources.getColor(R.color.classic_lottery_start_color);
			physicalNumberSearchBody.isClassicLottery = true;
		}
		else
		{
			physicalNumberSearchBody.selectedColor = resources.getColor(R.color.popular_lottery_start_color);
			physicalNumberSearchBody.isClassicLottery = false;
		}
		return physicalNumberSearchBody;
	}

	@Override
	public String doGetTag()
	{
		return TAG;
	}

	@Override
	protected View doOnCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		super.doOnCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.physical_number_search_body, null);
	}

	@Override
	protected void addListenersOfPicker(final View view)
	{
		// The extraction request starts as soon as the picker content is found; its response is
		// the only thing that fills the extraction wheel.
		_extractionTabContent = view.findViewById(R.id.physical_number_search_extraction_picker_content);
		if(isClassicLottery)
			getLastExtractionsClassicLotteryRequest();
		else
			getLastExtractionsPopularLotteryRequest();

		_districtTabContent = view.findViewById(R.id.physical_number_search_district_picker_content);

	}

	/**
	 * Make the request that gets the last extractions for the "classic lottery" type of game.
	 */
	private void getLastExtractionsClassicLotteryRequest()
	{
		// The request is registered under the ordinal of its enum id, which is the value
		// onRequestRetry compares against to reissue it.
		addRequest(WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getClassicLotteryNextExtractions(_screen, new SCWebRequest(TAG, RequestsEnum.GET_CLASSIC_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal()), new RequestListener<ClassicLotteryResponseData>()
		{
			@Override
			public void onRequestSuccess(final ClassicLotteryResponseData responseData)
			{
				if(responseData != null)
				{
					final List<ClassicLotteryExtractionData> receivedExtractions = responseData.getExtractions();
					// A null or empty list leaves the wheel empty, the header unchanged and the
					// selection null, so the search button keeps returning early.
					if((receivedExtractions != null) && (receivedExtractions.size() >= 1))
					{
						// The list is copied into an array in iteration order because the wheel
						// adapter takes an array; wheel index i then maps to list element i.
						final ClassicLotteryExtractionData[] retrievedExtractions = new ClassicLotteryExtractionData[receivedExtractions.size()];
						int index = 0;
						for (final ClassicLotteryExtractionData item : receivedExtractions)
						{
							retrievedExtractions[index] = item;
							index++;
						}
						// The first extraction is preselected so the header, the date and a
						// possible search all work before the user touches the wheel.
						_selectedContestClassicExtractions = retrievedExtractions[0];
						populateClassicExtractionHeader(_extractionHeaderText, _selectedContestClassicExtractions);
						final String titulo= StringsHelper.dateFormat(_selectedContestClassicExtractions.getContestDate());
						_extractionHeaderSelectedDate.setText(titulo);


						_wheelAdapterClassicExtractions = new ClassicLotteryContestDataWheelAdapter(_screen, retrievedExtractions);
						_wheelAdapterClassicExtractions.setTextColor(selectedColor);
						_wheelAdapterClassicExtractions.setTextSize(24);

						_extractionWheel.setViewAdapter(_wheelAdapterClassicExtractions);

						//start with the wheel moved out and hidden
						AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
						AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

						//+ animation of the wheel layout and changing of visibility of certain parameters
						_extractionHeaderLayout.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								//show wheel
								if(!_extractionWheelLayout.isShown())
								{
									AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, -_displayHeight, 0, null);
									AnimationFactory.fadeIn(_extractionWheelLayout, 500, 100);
									_extractionHeaderArrow.setVisibility(View.GONE);
									_extractionHeaderConfirm.setVisibility(View.VISIBLE);

									//hide the top of the layout
									AnimationFactory.fadeOut(_extractionTabContent, 500, 100, false);
									AnimationFactory.fadeOut(_extractionHeaderSelectedDateLayout, 500, 100, false);
								}
							}
						});

						//confirm button for the wheel
						_extractionHeaderConfirm.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								//hide wheel
								if(_extractionWheelLayout.isShown())
								{
									AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
									AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
									_extractionHeaderArrow.setVisibility(View.VISIBLE);
									_extractionHeaderConfirm.setVisibility(View.GONE);

									// Only confirming changes the selected extraction: it takes
									// the adapter item at the wheel's current index, then
									// refreshes the date and header and fades the rest of the
									// layout back in.
									_selectedContestClassicExtractions = _wheelAdapterClassicExtractions.getItemAtPosition(_extractionWheel.getCurrentItem());
									_extractionHeaderSelectedDate.setText(StringsHelper.dateFormat(_selectedContestClassicExtractions.getContestDate()));

									//show header and the rest of the layout
									AnimationFactory.fadeIn(_extractionTabContent, 500, 100);
									AnimationFactory.fadeIn(_extractionHeaderSelectedDateInnerWheelLayout, 500, 100);
									AnimationFactory.fadeIn(_extractionHeaderSelectedDateLayout, 500, 100);

									populateClassicExtractionHeader(_extractionHeaderText, _selectedContestClassicExtractions);

								}
							}
						});

						// Of these callbacks only onFinished and onTouchUp do anything. Both
						// refresh the header text for the wheel position, but they do not change
						// the selected extraction, which waits for the confirm button.
						_extractionWheel.setScrollerListener(new ScrollingListener()

						{
							@Override
							public void onTouch()
							{
							}

							@Override
							public void onStarted()
							{
							}

							@Override
							public void onScroll(final int delta) { /** nothing */ }

							@Override
							public void onJustify()
							{
							}

							@Override
							public void onFinished()
							{
								onScrollProcedureClassicExtractions();
							}

							@Override
							public void onTouchUp()
							{
								onScrollProcedureClassicExtractions();
							}
						});
					}
				}
			}
		}), Constants.RequestsEnum.GET_CLASSIC_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal());
	}

	/**
	 * Make the request that gets the last extractions for the "popular lottery" type of game.
	 */
	private void getLastExtractionsPopularLotteryRequest()
	{
		// Same flow as the classic request, but with the popular response, adapter and selection
		// field.
		addRequest(WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getPopularLotteryNextExtractions(_screen,new SCWebRequest(TAG, RequestsEnum.GET_POPULAR_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal()), new RequestListener<PopularLotteryResponseData>()
		{
			@Override
			public void onRequestSuccess(final PopularLotteryResponseData responseData)
			{
				if(responseData != null)
				{
					final List<PopularLotteryExtractionData> receivedExtractions = responseData.getExtractions();
					// Null or empty lists leave the popular selection null, so searches are
					// ignored until a retry fills it.
					if((receivedExtractions != null) && (receivedExtractions.size() >= 1))
					{
						final PopularLotteryExtractionData[] retrievedExtractions = new PopularLotteryExtractionData[receivedExtractions.size()];
						int index = 0;
						for (final PopularLotteryExtractionData item : receivedExtractions)
						{
							retrievedExtractions[index] = item;
							index++;
						}
						// The first popular extraction becomes the default selection before any
						// wheel interaction.
						_selectedContestPopularExtractions = retrievedExtractions[0];
						populatePopularExtractionHeader(_extractionHeaderText, _selectedContestPopularExtractions);
						final String titulo = StringsHelper.dateFormat(_selectedContestPopularExtractions.getContestDate());
						_extractionHeaderSelectedDate.setText(titulo);


						_wheelAdapterPopularExtractions = new PopularLotteryContestDataWheelAdapter(_screen, retrievedExtractions);
						_wheelAdapterPopularExtractions.setTextColor(selectedColor);
						_wheelAdapterPopularExtractions.setTextSize(24);

						_extractionWheel.setViewAdapter(_wheelAdapterPopularExtractions);

						//start with the wheel moved out and hidden
						AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout,0,0,0,-_displayHeight, null);
						AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

						//Animation of the wheel layout and changing of visibility of certain parameters
						_extractionHeaderLayout.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(final View v)
							{
								//show wheel
								if(!_extractionWheelLayout.isShown())
								{
									AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, -_displayHeight, 0, null);
									AnimationFactory.fadeIn(_extractionWheelLayout, 500, 100);
									_extractionHeaderArrow.setVisibility(View.GONE);
									_extractionHeaderConfirm.setVisibility(View.VISIBLE);

									//hide the top of the layout
									AnimationFactory.fadeOut(_extractionTabContent, 500, 100, false);
									AnimationFactory.fadeOut(_extractionHeaderSelectedDateLayout, 500, 100, false);
								}
							}
						});

						//confirm button for the wheel
						_extractionHeaderConfirm.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(final View v)
							{
								//hide wheel
								if(_extractionWheelLayout.isShown())
								{
									AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
									AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
									_extractionHeaderArrow.setVisibility(View.VISIBLE);
									_extractionHeaderConfirm.setVisibility(View.GONE);

									// Commits the wheel position as the popular selection;
									// scrolling alone only updates the header.
									_selectedContestPopularExtractions =_wheelAdapterPopularExtractions.getItemAtPosition(_extractionWheel.getCurrentItem());
									_extractionHeaderSelectedDate.setText(StringsHelper.dateFormat(_selectedContestPopularExtractions.getContestDate()));

									//show header and the rest of the layout
									AnimationFactory.fadeIn(_extractionTabContent, 500, 100);
									AnimationFactory.fadeIn(_extractionHeaderSelectedDateInnerWheelLayout, 500, 100);
									AnimationFactory.fadeIn(_extractionHeaderSelectedDateLayout, 500, 100);

									populatePopularExtractionHeader(_extractionHeaderText, _selectedContestPopularExtractions);

								}
							}
						});

						// Scroll end and touch release both refresh the header from the current
						// wheel item; the other callbacks are empty.
						_extractionWheel.setScrollerListener(new ScrollingListener()
						{
							@Override
							public void onTouch() { /** nothing */ }

							@Override
							public void onStarted() { /** nothing */ }

							@Override
							public void onScroll(final int delta) { /** nothing */ }

							@Override
							public void onJustify() { /** nothing */ }

							@Override
							public void onFinished()
							{
								onScrollProcedurePopularExtractions();
							}

							@Override
							public void onTouchUp()
							{
								onScrollProcedurePopularExtractions();
							}
						});
					}
				}
			}
		}), Constants.RequestsEnum.GET_POPULAR_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal());
	}

	/**
	 * Updates the mediatorsListRequest parameters according to the gaming lottery selected and the keys typed
	 * 
	 */
	private void updateMediatorParameters()
	{
		// Callers must have a non-null selection for the active mode, since its id, composite
		// number and name are read without checks; the search button guarantees this.
		if(mediatorsListRequest == null)
		{
			mediatorsListRequest = new GetPhysicalNumberSearchMediatorListRequest();
		}
		if(isClassicLottery)
		{
			mediatorsListRequest.setId(_selectedContestClassicExtractions.getId());
			mediatorsListRequest.setExtractionCode(_selectedContestClassicExtractions.getContestCompositeNumber());
			mediatorsListRequest.setName(_selectedContestClassicExtractions.getName());
		}
		else
		{
			mediatorsListRequest.setId(_selectedContestPopularExtractions.getId());
			mediatorsListRequest.setExtractionCode(_selectedContestPopularExtractions.getContestCompositeNumber());
			mediatorsListRequest.setName(_selectedContestPopularExtractions.getName());
		}

		// The text is sent as typed; the button handler only calls this when it has exactly five
		// characters, which the input filter limits to digits.
		mediatorsListRequest.setTicketNumber(_ticketNumber.getText().toString());

	}

	/**
	 * Make the request that gets the mediators screen as a list.
	 */
	private void getMediatorsRequest()
	{
		// Parameters are rebuilt on every send, including retries, so a retry uses the selection
		// and ticket text current at that moment.
		updateMediatorParameters();
		addRequest(WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getPhysicalNumberSearchMediatorsList(_screen, new SCWebRequest(TAG, RequestsEnum.GET_PHYSICAL_NUMBER_SEARCH_MEDIATORS_ID.ordinal()), mediatorsListRequest, new RequestListener<GetPhysicalNumberSearchMediatorsResponseData>()
		{
			@Override
			public void onRequestSuccess(final GetPhysicalNumberSearchMediatorsResponseData response)
			{
				if(response != null)
				{
					// An empty ticket list leads to the no-data alert instead of opening the
					// mediators screen.
					if(response.getPhysicaltickets().size() > 0)
					{
						final GetPhysicalNumberSearchMediatorsResponseData data = response;
						// Copies the extraction code, ticket number and name from the request into
						// the response, so the mediators fragment can show what was searched
						// alongside the results.
						data.setExtractionCode(mediatorsListRequest.getExtractionCode());
						data.setTicketNumber(mediatorsListRequest.getTicketNumber());
						data.setName(mediatorsListRequest.getName());

						_screen.addFragment(PhysicalNumberSearchMediatorsFragment.newInstance(data));



					}
					else
					{
						final Context context = SCApplication.getInstance().getBaseContext();

						_screen.showAlertDialog(null,context.getString(R.string.national_lottery_play_game_loading_no_data), 0);
					}
				}
			}
		}), Constants.RequestsEnum.GET_PHYSICAL_NUMBER_SEARCH_MEDIATORS_ID.ordinal());
	}

	/**
	 * <li>catches the extraction index
	 * <li>sets the header with information from the extraction index</li>
	 */
	private void onScrollProcedureClassicExtractions()
	{
		// Reads the adapter item at the wheel's current index and shows its text and formatted
		// contest date in the header; the selection field is left as it was.
		final int selectedDate =_extractionWheel.getCurrentItem();
		final ClassicLotteryExtractionData extractionData = _wheelAdapterClassicExtractions.getItemAtPosition(selectedDate);
		populateClassicExtractionHeader(_extractionHeaderText, extractionData);
		final String titulo= StringsHelper.dateFormat(extractionData.getContestDate());
		_extractionHeaderSelectedDate.setText(titulo);
	}

	/**
	 * <li>catches the extraction index
	 * <li>sets the header with information from the extraction index</li>
	 */
	private void onScrollProcedurePopularExtractions()
	{
		// Popular counterpart of the header refresh; it also leaves the selection unchanged.
		final int selectedDate = _extractionWheel.getCurrentItem();
		final PopularLotteryExtractionData extractionData =_wheelAdapterPopularExtractions.getItemAtPosition(selectedDate);
		populatePopularExtractionHeader(_extractionHeaderText, extractionData);
		final String titulo= StringsHelper.dateFormat(extractionData.getContestDate());
		_extractionHeaderSelectedDate.setText(titulo);		
	}

	/**
	 * <li>catches the district index
	 * <li>sets the header with information from the district index</li>
	 */
	private void onScrollProcedureDistricts()
	{
		// The wheel index is used as a district position in the district adapter; the district
		// text is written to both the header date and the inner wheel label.
		final int selectedDate = _districtWheel.getCurrentItem();
		final DistrictData districtData = _wheelAdapterDistricts.getItemAtPosition(selectedDate);
		populateDistrictHeader(_districtHeaderText, districtData);

		_districtHeaderSelectedDate.setText(districtData.toString());
		_districtHeaderSelectedInnerWheelDate.setText(districtData.toString());
	}

	@Override
	protected void doFindViews(final ViewGroup bodyReference)
	{
		super.doFindViews(bodyReference);

		SantaCasaUtils.updatePaddingFor29(bodyReference);

		// Replaces the static resources with the screen's own, which the label and colour lookups
		// below then use.
		resources = _screen.getResources();

		// Clears the extraction placeholder labels and sets the district labels; the "Distrito:"
		// text is a literal rather than a string resource.
		_extractionDummyExtractionDate.setText("");
		_extractionDummySelectedDateInnerLayout.setText("");
		_districtHeaderTextFixedLabel.setText(resources.getString(R.string.physical_number_search_select_label));
		_districtDummyExtractionDate.setText("Distrito:");
		_districtDummySelectedDateInnerLayout.setText(resources.getString(R.string.physical_number_search_district_label));

		// Tints every TextView under the keys and results layout with the mode colour.
		deepChangeTextColor((ViewGroup) bodyReference.findViewById(R.id.keys_and_results_content_layout));

		//Button Search 
		_searchButton = (TextView) bodyReference.findViewById(R.id.physical_number_search_button);
		// The search button takes the mode colour as its background with white text, so its
		// contrast does not depend on the tint applied above.
		_searchButton.setBackgroundColor(selectedColor);
		_searchButton.setTextColor(resources.getColor(R.color.white));

		//Ticket Number
		_ticketNumber = (EditText) bodyReference.findViewById(R.id.ticket_number);

	}

	/**
	 * Given a ViewGroup, cycles through views and changes their color according to the type of game
	 * selected.
	 * 
	 * @param nestedLayout viewGroup containing nested views
	 */
	public void deepChangeTextColor(final ViewGroup nestedLayout)
	{
		// Walks the tree depth first. A TextView child is tinted and not searched further, and any
		// other ViewGroup is searched recursively, so only text views at any depth change colour.
		// EditText is a TextView subclass, so input fields are tinted as well.
		for(int i=0; i<nestedLayout.getChildCount(); i++)
		{
			final View child = nestedLayout.getChildAt(i);

			if(child instanceof TextView)
			{
				((TextView)child).setTextColor(selectedColor);
			}
			else if(child instanceof ViewGroup)
			{
				deepChangeTextColor((ViewGroup) child);
			}
		}
	}

	private void populateClassicExtractionHeader(final TextView headerText, final ClassicLotteryExtractionData contestData)
	{
		// The header shows the extraction's toString text; the same pattern is used for popular
		// extractions and districts.
		headerText.setText(contestData.toString());
	}

	private void populatePopularExtractionHeader(final TextView headerText, final PopularLotteryExtractionData contestData)
	{
		headerText.setText(contestData.toString());
	}

	private void populateDistrictHeader(final TextView headerText, final DistrictData districtData)
	{
		headerText.setText(districtData.toString());
	}
	@Override
	protected void doAddListeners()
	{
		_searchButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				// Clicks are ignored without feedback until the extraction request has produced a
				// selection for the active mode.
				if(isClassicLottery)
				{
					if(_selectedContestClassicExtractions == null)
					{
						return;
					}
				}
				else
				{
					if(_selectedContestPopularExtractions == null)
					{
						return;
					}
				}

				// Exactly five characters are required; with the digit filter this means five
				// digits, for example "01234". Shorter input such as "123" shows the validation
				// alert instead.
				if(_ticketNumber.getText().length() == 5)
				{
					getMediatorsRequest();
				}
				else
				{
					final Context context = SCApplication.getInstance().getBaseContext();
					_screen.showAlertDialog(null,context.getString(R.string.national_lottery_physical_number_search_ticket_validation_text), 0);
				}

			}
		});

		_ticketNumber.addTextChangedListener(new TextWatcher()
		{
			// Allows zero to five ASCII digits, so an empty field is valid and the user can delete
			// every character.
			private final Pattern numberPattern = Pattern.compile("^[0-9]{0,5}$");

			private String startingSequence;

			/** True when the inputed sequence conforms to the standard */
			private boolean isValid(final CharSequence sequence) 
			{
				return numberPattern.matcher(sequence).matches();
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {/** nothing */}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,final int after) 
			{
				// Snapshots the text before each edit so that a rejected edit can be undone.
				startingSequence = s.toString();
			}

			@Override
			public void afterTextChanged(final Editable s)
			{
				// A rejected edit is reverted: typing "a" after "1234" gives "1234a", which fails
				// the pattern, so the text goes back to "1234" with the cursor at the end. Pasting
				// "123456" is rejected the same way. The setText call fires the watcher again, but
				// the restored text is valid, so it does not loop.
				if(!isValid(s))
				{
					_ticketNumber.setText(startingSequence);
					_ticketNumber.setSelection(_ticketNumber.getText().length());
				}
			}
		});

	}


	@Override
	public void onRequestRetry(final int requestId)
	{
		// Requests are matched by the ordinal used when they were added. Extraction requests are
		// repeated as they were, district requests are ignored, and the mediators request is
		// rebuilt from the current selection and ticket text.
		if(requestId == RequestsEnum.GET_CLASSIC_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal())
		{
			getLastExtractionsClassicLotteryRequest();
		}
		else if(requestId == RequestsEnum.GET_POPULAR_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal())
		{
			getLastExtractionsPopularLotteryRequest();
		}
		else if(requestId == RequestsEnum.GET_PHYSICAL_NUMBER_SEARCH_DISTRICTS_ID.ordinal())
		{
			//districts are not retried
		}
		else if(requestId == RequestsEnum.GET_PHYSICAL_NUMBER_SEARCH_MEDIATORS_ID.ordinal())
		{
			getMediatorsRequest();
		}
	}
}
