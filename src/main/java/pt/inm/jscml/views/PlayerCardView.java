/*
 * Two-sided player card. The front shows account number, balance and a refresh icon, and the back
 * shows entity and reference. Construction inflates the layout, makes the back match the front's
 * size once the card is visible, and wires the rotate icons on both sides to one flip animation
 * whose direction is tracked in _reverse. setValues fills the texts and the active or blocked
 * look. The two tooltip builders place onboarding circles from the icons' on-screen positions, so
 * they need the card laid out. The hosting Context must be a Screen, since it is cast for the
 * tablet flag and display width.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.FlipAnimation;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.entities.common.CardState;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

public class PlayerCardView extends RelativeLayout {

	/**
	 * False while the front faces the user. It toggles as each flip starts, and isOnFront reads
	 * it.
	 */
	private boolean _reverse;

	private TextView _tvPlayerBalance;
	private TextView _tvPlayerNumber;
	private TextView _tvEntity;
	private TextView _tvReference;
	private ImageView _ivRefresh;
	private TypedArray _attrs;

	private View _rotateCard;
	private View _rotateCardBack;
	private RelativeLayout _rlFront;
	private RelativeLayout _rlBack;
	/**
	 * Static, so both tooltip builders replace one list shared by every card instance.
	 */
	private static ArrayList<Tooltip> tooltips;
	private View _cardStripe;
	private boolean _isTablet;
	private Context _context;

	public PlayerCardView(final Context context) {
		super(context);
		_context = context;
		findViews();
	}

	public PlayerCardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		_attrs = context.obtainStyledAttributes(attrs, R.styleable.PlayerCardView, 0, 0);
		_attrs.recycle();
		findViews();
	}

	public PlayerCardView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		_attrs = context.obtainStyledAttributes(attrs, R.styleable.PlayerCardView, 0, 0);
		_attrs.recycle();
		findViews();
	}

	private void findViews() {
		final View v = LayoutInflater.from(getContext()).inflate(R.layout.player_card_layout, this);
		// In edit mode only the inflated layout is shown. No fields are bound, no listeners are
		// added and setState is not called.
		if(isInEditMode()){
			return;
		}
		// Read once here. A Context that is not a Screen throws ClassCastException.
		_isTablet = ((Screen) _context).isTablet();
		
		_rlFront = ((RelativeLayout) v.findViewById(R.id.player_card_front));
		_tvPlayerNumber = (TextView) _rlFront.findViewById(R.id.player_number);
		_tvPlayerBalance = (TextView) _rlFront.findViewById(R.id.total_balance);
		_rlBack = ((RelativeLayout) v.findViewById(R.id.player_card_back));
		_tvEntity = (TextView) _rlBack.findViewById(R.id.entity);
		_tvReference = (TextView) _rlBack.findViewById(R.id.reference);
		_ivRefresh = (ImageView) _rlFront.findViewById(R.id.player_card_refresh_icon);
		_rotateCard = _rlFront.findViewById(R.id.player_card_rotate_icon);
		_rotateCardBack = _rlBack.findViewById(R.id.player_card_rotate_icon_back);
		// Makes the back face the same size as the front, so the flip swaps equal faces. The
		// listener removes itself only after a pass where the card is shown. While the card or a
		// parent is hidden, it runs again on every layout.
		_rlFront.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (PlayerCardView.this.isShown()) {
					int height = _rlFront.getHeight();
					int width = _rlFront.getWidth();
					_rlFront.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					ViewGroup.LayoutParams params = _rlFront.getLayoutParams();
					params.height = height;
					params.width = width;
					_rlBack.setLayoutParams(params);
				}
			}
		});
		// Listeners and setState use the views bound above, so they come last. Each card starts
		// with the active look.
		addListeners(v);
		_cardStripe = findViewById(R.id.balance_layout);
		setState(true);
	}

	private void addListeners(final View v) {
		_rotateCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				rotateAnimation(v);
			}

		});

		_rotateCardBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				rotateAnimation(v);

			}
		});
	}

	private void rotateAnimation(final View v) {
		// The root is disabled for the length of a flip, so taps during the animation are ignored.
		if (!v.isEnabled()) {
			return;
		}
		final FlipAnimation flipAnimation = new FlipAnimation(v.findViewById(R.id.player_card_front), v.findViewById(R.id.player_card_back));
		// When _reverse is true the back is showing, and reverse() is called on the animation
		// before it starts.
		if (_reverse) {
			flipAnimation.reverse();
		}
		v.clearAnimation();
		v.startAnimation(flipAnimation);
		flipAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Toggled at the start, not the end, so isOnFront already reports the side being
				// turned to while the flip runs.
				_reverse = !_reverse;
				v.setEnabled(false);
				v.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setEnabled(true);
				v.setClickable(true);
			}
		});
	}

	public void setOnRefreshClickListener(final OnClickListener listener) {
		_ivRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// One full turn about the icon's centre over one second at constant speed. It runs
				// next to the caller's listener and does not wait for any refresh to finish.
				final RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setInterpolator(new LinearInterpolator());
				anim.setDuration(1 * 1000);

				_ivRefresh.startAnimation(anim);

				// The caller's listener gets the refresh icon as its view.
				listener.onClick(v);
			}
		});
	}

	/**
	 * Strings are shown as given, with no formatting. The data overload below formats the balance
	 * first.
	 */
	public void setValues(final String playerAccount, final String balance, final String entity, final String reference) {
		_tvPlayerNumber.setText(playerAccount);
		_tvPlayerBalance.setText(balance);
		_tvEntity.setText(entity);
		_tvReference.setText(reference);
	}

	public void setValues(final PlayerCardInfoData data) {
		final String balance = AmountFormatter.format(data.getTotalBalance());
		setValues(data.getId(), balance, data.getTopUpEntity(), data.getReference());
		// Any state other than CardState.Active gives the blocked look.
		setState(data.getState() == CardState.Active);
	}

	/* display card with different state (active or blocked) */
	public void setState(final boolean isActive) {
		// The active or blocked look is carried only by the selected flag of the balance text and
		// the stripe view.
		if (isActive) {
			_tvPlayerBalance.setSelected(true);
			_cardStripe.setSelected(true);
		} else {
			_tvPlayerBalance.setSelected(false);
			_cardStripe.setSelected(false);
		}
	}

	public boolean isOnFront() {
		return !_reverse;
	}

	/* tooltip onboarding (confirmations step 1) */
	public ArrayList<Tooltip> getCardTooltips() {
		tooltips = new ArrayList<Tooltip>();
		// 10 dp in pixels, used to space each tooltip anchor from its icon.
		int margin = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _context);

		Rect rect = new Rect();
		// Global visible rect is in screen coordinates, so positions are only meaningful once the
		// card is laid out and on screen.
		_ivRefresh.getGlobalVisibleRect(rect);
		// Diameter of the refresh circle: icon width plus half the margin. A 48 px icon with a 20
		// px margin gives 58.
		int height = _ivRefresh.getWidth() + margin / 2;
		// Centred on the icon horizontally and half a margin above its top.
		Point p1 = new Point(rect.centerX(), rect.top - margin / 2);
		Size s = new Size(height, height);
		Point p2, p3;
		int maxWidth, direction;
		Screen screen = (Screen) _context;
		/* step 1 tooltip */
		// tablet
		if (_isTablet) {
			p2 = new Point(p1.x + 2 * height, p1.y);
			p3 = new Point(margin, -margin);
			maxWidth = screen._displayWidth / 2;
			direction = -1;
		}
		// phone
		else {
			// On phones the text sits up and to the left. With display width 1080, diameter 58 and
			// margin 20, p3 is (-778, -78) and maxWidth is 700, because 1080 / 3 * 2 is 720 in
			// integer maths.
			p2 = new Point(p1.x - height, p1.y - height);
			p3 = new Point(-screen._displayWidth / 3 * 2 - height, -height - margin);
			maxWidth = screen._displayWidth / 3 * 2 - margin;
			direction = 1;
		}

		CircleTooltip circleTooltipTop = new CircleTooltip(p1, s, _context.getString(R.string.tooltip_confirmation_step_card_refresh), p2, p3, direction, -1, maxWidth);

		Rect rect2 = new Rect();
		_rotateCard.getGlobalVisibleRect(rect2);
		int height2 = _rotateCard.getWidth();
		// The flip circle is anchored a margin right of and above the rotate icon's centre, and
		// its diameter is the icon width alone.
		p1 = new Point(rect2.centerX() + margin, rect2.top - margin);
		s = new Size(height2, height2);

		/* step 2 tooltip */
		// tablet
		if (_isTablet) {
			p2 = new Point(p1.x + height2, p1.y - height2);
			p3 = new Point(margin, -height2 - margin);
			maxWidth = screen._displayWidth / 2;
			direction = -1;
		}
		// phone
		else {
			p2 = new Point(p1.x, p1.y - height2);
			p3 = new Point(-screen._displayWidth / 3 * 2 - margin, -height2 * 2);
			maxWidth = screen._displayWidth / 3 * 2;
			direction = 1;
		}

		CircleTooltip circleTooltipBottom = new CircleTooltip(p1, s, _context.getString(R.string.tooltip_confirmation_step_card_flip), p2, p3, direction, -1, maxWidth);

		// Refresh tooltip first, then flip, which sets their order in the list.
		tooltips.add(circleTooltipTop);
		tooltips.add(circleTooltipBottom);
		return tooltips;
	}

	/* tooltips onboarding (instant lottery confirmations) */
	public ArrayList<Tooltip> getCardTooltipsInstantLotteryConfirmation() {
		Screen screen = (Screen) _context;
		tooltips = new ArrayList<Tooltip>();
		int margin = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _context);
		Rect rect = new Rect();
		_ivRefresh.getGlobalVisibleRect(rect);
		int height = _ivRefresh.getWidth() + margin / 2;
		// if card is on back -> no refresh button
		if (isOnFront()) {
			Point p1, p2, p3;
			int maxWidth, direction;
			Size s = new Size(height, height);
			p1 = new Point(rect.centerX(), rect.top - margin / 2);

			// tablet
			if (_isTablet) {
				// On tablets the line rises by the icon width plus two margins.
				p2 = new Point(p1.x, p1.y - _ivRefresh.getWidth() - margin * 2);
				p3 = new Point(-(screen._displayWidth / 3 + margin * 6), -_ivRefresh.getWidth() - margin * 4);
				maxWidth = screen._displayWidth / 2;
				direction = -1;
			}
			// phone
			else {
				p2 = new Point(p1.x - height, p1.y - height);
				p3 = new Point(-screen._displayWidth / 3 * 2 - height, -height - margin);
				maxWidth = screen._displayWidth / 3 * 2 - margin;
				direction = 1;
			}

			CircleTooltip circleTooltipTop = new CircleTooltip(p1, s, _context.getString(R.string.tooltip_confirmation_step_card_refresh), p2, p3, direction, -1, maxWidth);
			tooltips.add(circleTooltipTop);
		}
		Rect rect2 = new Rect();
		// The front side's rotate icon is measured whichever side is showing.
		_rotateCard.getGlobalVisibleRect(rect2);
		int height2 = _rotateCard.getWidth();
		Point p1 = new Point(rect2.centerX() + margin, rect2.top - margin);
		Size s = new Size(height2, height2);

		Point p2, p3;
		int maxWidth, direction;
		// tablet
		if (_isTablet) {
			p2 = new Point(p1.x, p1.y - height2);
			p3 = new Point(-(screen._displayWidth / 3 + margin * 8), -height2 - margin * 3);
			maxWidth = screen._displayWidth / 2;
			direction = -1;
		}
		// phone
		else {
			// On phones these offsets use height, the refresh circle's diameter, even when that
			// circle was not added.
			p2 = new Point(p1.x - height / 2, p1.y - height);
			p3 = new Point(-screen._displayWidth / 3 * 2 - height, -height - margin);
			maxWidth = screen._displayWidth / 3 * 2;
			direction = 1;
		}
		CircleTooltip circleTooltipBottom;
		// The text depends on which side is showing when the list is built.
		circleTooltipBottom = new CircleTooltip(p1, s, (isOnFront() ? _context.getString(R.string.tooltip_confirmation_step_card_flip) : _context
				.getString(R.string.tooltip_instant_lottery_player_card_flipped)), p2, p3, direction, -1, maxWidth);

		tooltips.add(circleTooltipBottom);
		return tooltips;
	}

}
