/*
 * Base for the game screens, adding three things on top of the main screen fragment: a favorites
 * drawer that needs a logged-in user, microphone recording for the game modes, and a shared set of
 * help tooltips. A favorites click while logged out sets a pending flag and asks the screen to log
 * in. When that login succeeds, onUserLogin replays the click, which then toggles the drawer and
 * clears the flag. Recording is a startRecording, then getAudioVolume polls, then stopRecording
 * cycle around one AudioRecordHelper.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.helpers.AudioRecordHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.views.tooltips.Tooltip;

public abstract class GameFragment extends MainScreenFragment
{
	/**
	 * Static, so every game fragment shares these tooltips; getHelpTooltips returns them in the
	 * order day, card, additional options, random key, and a null entry appears for any that was
	 * never assigned.
	 */
	protected static Tooltip cardDetailGameTip;

	protected static Tooltip dayChooseGameTip;

	protected static Tooltip aditionalOptionsGameTip;

	protected static Tooltip randomKeyOptionsGameTip;
	
	/**
	 * Set when a favorites click had to wait for a login, so onUserLogin knows to replay it;
	 * cleared once the drawer has been toggled.
	 */
	private boolean _pendingFavoritesButtonClicked; 

	protected static final int MODES_TIMER_MIN_VALUE = 25;

	protected static final int SPEED_MODE_TIMER_MAX = 5700;

	protected static final int GAME_AREA_MIN_HEIGHT = (int) DimensionsHelper.convertDpToPixel(80,
			SCApplication.getInstance());

	protected static final int BASE_RANDOM_NR = 25;

	protected static final int PLUS_RANDOM_NR = 7;

	protected static final int BASE_MOST_COMMOM_GAIN = 18;

	protected static final int BASE_COMMOM_GAIN = 10;

	protected static final int SOUND_MODE_TIMER_MAX = 5700;

	protected AudioRecordHelper audioHelper;

	private static final int AUDIO_SAMPLE_RATE = 16000;

	protected boolean _isInteractionEnable = true;

	public abstract int getLogoRscId();

	/**
	 * Get the game favorites background resource
	 * 
	 * @return The game favorites background resource
	 */
	public abstract int getFavoritesBackgroundRscId();

	public abstract int getFirstActionBarColorRscId();

	public abstract int getSecondActionBarColorRscId();

	public abstract int getThirdActionBarColorRscId();

	@Override
	public boolean showFavorites()
	{
		// The favorites button is offered only while a user session exists.
		if (SCApplication.getInstance().getUserSessionData() != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Starts the audio recording process
	 * 
	 * @throws IOException if the recorder can't be created or started
	 */
	protected void startRecording() throws IOException
	{
		// A new helper is built on every call, reading the microphone at 16000 Hz.
		this.audioHelper = new AudioRecordHelper(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE);

		// On ERROR the helper is dropped, so getAudioVolume then returns 0 and stopRecording has
		// nothing to release.
		if (audioHelper.getState() == AudioRecordHelper.State.ERROR)
		{
			this.audioHelper = null;
			throw new IOException(getString(R.string.error_cant_create_recorder));
		}
		// Any other state that is not READY keeps the helper, so a later stopRecording can still
		// release it.
		if (audioHelper.getState() != AudioRecordHelper.State.READY)
		{
			throw new IOException(getString(R.string.error_cant_create_recorder));
		}

		this.audioHelper.start();

		// Start can fail without throwing, so the state is checked again after it.
		if (audioHelper.getState() != AudioRecordHelper.State.RECORDING)
		{
			throw new IOException(getString(R.string.error_cant_create_recorder));
		}
	}

	protected void stopRecording()
	{
		if (audioHelper != null)
		{
			audioHelper.release();
		}
	}

	protected int getAudioVolume()
	{
		// The RMS level in dB is cut to an int, for example 42.7 becomes 42; with no helper the
		// volume reads 0.
		return (audioHelper != null) ? (int) audioHelper.getRmsdb() : 0;
	}

	@Override
	protected void doOnActionBarButtonClicked(final int buttonId)
	{
	}

	protected void onFavoritesButtonClickDelayed()
	{
		// A Handler built with no Looper binds to the calling thread's looper, so this must run on
		// a thread that has one, such as the main thread; the click fires 500 ms later.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onFavoritesButtonClick();
			}
		}, 500);

	}

	@Override
	public void onFavoritesButtonClick()
	{
		// While interaction is disabled the click is dropped, and that includes a replay from
		// onUserLogin; the pending flag stays as it was.
		if (!_isInteractionEnable)
		{
			return;
		}

		super.onFavoritesButtonClick();

		if (SCApplication.getInstance().getUserSessionData() != null)
		{
			_screen.toggleFavoritesMenu();
			_pendingFavoritesButtonClicked = false;
		}
		else
		{
			_pendingFavoritesButtonClicked = true;			
			// The request id lets the screen retry the pending favorites action after the login.
			_screen.executeLoginWithRetryPending(Constants.RequestsEnum.FAVORITES_DRAWER_OPEN_ID.ordinal());
		}
	}

	@Override
	public boolean onUserLogin(boolean loginSuccess)
	{
		// The return value is true whether or not the login succeeded.
		if ((_pendingFavoritesButtonClicked) && (loginSuccess))
		{
			onFavoritesButtonClick();
		}
		
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A drawer left open is closed each time the game screen comes back to the front.
		_screen.closeFavoritesSlideMenu();
	}

	@Override
	public ArrayList<Tooltip> getHelpTooltips()
	{
		ArrayList<Tooltip> list = new ArrayList<Tooltip>();
		list.add(GameFragment.dayChooseGameTip);
		list.add(GameFragment.cardDetailGameTip);
		list.add(GameFragment.aditionalOptionsGameTip);
		list.add(GameFragment.randomKeyOptionsGameTip);
		return list;
	}

	public boolean getIterationEnabled()
	{
		return _isInteractionEnable;
	}

	protected void sendRandomBetAnalyticsEvent(final String gameLabel)
	{
		AnalyticsHelper.sendEvent("Random Bet", gameLabel);
		AnalyticsHelper.sendRandomBet(gameLabel);
	}
	
	@Override
	protected List<ActionBarButton> doGetActionBarButtons()
	{
		return null;
	}
}
