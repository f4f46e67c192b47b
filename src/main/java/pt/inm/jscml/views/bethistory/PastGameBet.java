/*
 * Fills in the detail view of a past bet in the bet history, building on the view that GameBet
 * produces and taking its content from abstract hooks that subclasses implement. getDetailGameView
 * calls super first, then reads the BetHistoryViewHolder stored as the view's tag. It colours
 * widgets with getTextColor and shows or hides the prize, payment and button sections according to
 * hasPrize and isToShowButtons. Two static helpers build spannable lists of numbers in which
 * chosen entries are highlighted, one with bold and one with a medium typeface applied through
 * CustomTypefaceSpan. On tablets, a one-shot layout listener moves the footer into the scroll
 * content when the scroll view can scroll.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.helpers.AutofitHelper;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;
import pt.inm.jscml.views.betscommon.GameBet;

public abstract class PastGameBet extends GameBet
{
	/**
	 * Set on every getDetailGameView call by casting the inflater's context. The advise click
	 * listener reads it later, so it holds the screen from the most recent bind and stays null
	 * until the first one.
	 */
	protected MainScreen _screen;
	
	public abstract boolean hasPrize();

	protected abstract boolean isToShowButtons();
	protected abstract BigDecimal getPriceValue();
	protected abstract BigDecimal getPrizeValue();
	protected abstract int getNumberOfPrizes();

	protected abstract View.OnClickListener getBetNowClickListener();
	protected abstract View.OnClickListener getAddToFavouritesClickListener();

	protected abstract String getPaymentLabel();
	protected abstract String getPaymentDate();
	
	
	public abstract boolean isSomActive();
	
	/**
	 * Appends each entry of list after header, with one space after every entry including the
	 * last. Entries that list and listBold share (by equals) become bold. Single-character entries
	 * are left-padded to width 2 with "%2s", so "7" becomes " 7" and the numbers line up; longer
	 * entries are appended unchanged.
	 */
	public static SpannableStringBuilder buildBoldSpannable(CharSequence header, List<String> list, List<String> listBold)
	{
	    SpannableStringBuilder fourthType = new SpannableStringBuilder(header);
	    
	   
	    for(String i : list)
	    {
	    	if(listBold.contains(i))
		    {
	    		boolean oneChar=false;
	    		if(i.length()==1)
	    		{
	    			oneChar=true;
	    		}
	    		
	    		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
	    		SpannableString span=null;
	    		
	    		if(oneChar)
	    		{
	    			String number=String.format("%2s", i);
		    		span = new SpannableString(number);
		    		// The bold span starts at index 1, so in " 7" only the digit is bold and the
		    		// padding space stays regular.
		    		span.setSpan(boldSpan, 1, number.length(), 0);
	    		}
	    		else
	    		{
	    			span = new SpannableString(i);
	    			span.setSpan(boldSpan, 0, i.length(), 0);
	    		}
	    		
		    	
		    	fourthType.append(span);
		    }
	    	else
	    	{
	    		String number=String.format("%2s", i);
	    		fourthType.append(number);
	    	}
	    	
	    	fourthType.append(" ");
	    	
	    }
	    
	    return fourthType;
	}

	/**
	 * Works like buildBoldSpannable but adds no separators and no padding, because "%1s" leaves a
	 * one-character entry as it is. The list ["1","2"] therefore gives header + "12". Highlighted
	 * entries get the Roboto medium typeface through CustomTypefaceSpan instead of a bold
	 * StyleSpan.
	 */
	public static SpannableStringBuilder buildNonSpaceBoldSpannable(CharSequence header, List<String> list, List<String> listBold)
	{
	    SpannableStringBuilder fourthType = new SpannableStringBuilder(header);
	    
	   
	    for(String i : list)
	    {
	    	if(listBold.contains(i))
		    {
	    		boolean oneChar=false;
	    		if(i.length()==1)
	    		{
	    			oneChar=true;
	    		}
	    		
	    		Typeface medium = SCApplication.TYPEFACE_ROBOTO_MEDIUM;
	    		
	    		SpannableString span=null;
	    		if(oneChar)
	    		{
	    			String number=String.format("%1s", i);
		    		span = new SpannableString(number);
		    		span.setSpan(new CustomTypefaceSpan("", medium), 0, number.length(), 0);
	    		}
	    		else
	    		{
	    			span = new SpannableString(i);
		    		span.setSpan(new CustomTypefaceSpan("", medium), 0, i.length(), 0);
	    		}
		    	
		    	fourthType.append(span);
		    }
	    	else
	    	{
	    		String number=String.format("%1s", i);
	    		fourthType.append(number);
	    	}
	    }
	    
	    return fourthType;
	}
	
	/**
	 * A span that applies a Typeface object instead of a font family name. Both state callbacks
	 * are overridden, so the family string passed to super does not affect how the text is drawn
	 * or measured.
	 */
	public static class CustomTypefaceSpan extends TypefaceSpan 
	{
	    private final Typeface newType;

	    public CustomTypefaceSpan(String family, Typeface type) 
	    {
	        super(family);
	        newType = type;
	    }

	    @Override
	    public void updateDrawState(TextPaint ds) 
	    {
	        applyCustomTypeFace(ds, newType);
	    }

	    /**
	     * Applying the same typeface when measuring keeps the measured width in line with the
	     * glyphs that are drawn.
	     */
	    @Override
	    public void updateMeasureState(TextPaint paint) 
	    {
	        applyCustomTypeFace(paint, newType);
	    }

	    private static void applyCustomTypeFace(Paint paint, Typeface tf) 
	    {
	        int oldStyle;
	        Typeface old = paint.getTypeface();
	        if (old == null) 
	        {
	            oldStyle = 0;
	        } 
	        else 
	        {
	            oldStyle = old.getStyle();
	        }

	        // fake holds the styles the current paint had that the new typeface lacks. With an old
	        // style of BOLD|ITALIC (3) and a new style of BOLD (1), fake is ITALIC (2), so a skew
	        // is added. The surrounding bold or italic survives because it is synthesized rather
	        // than dropped.
	        int fake = oldStyle & ~tf.getStyle();
	        if ((fake & Typeface.BOLD) != 0) 
	        {
	            paint.setFakeBoldText(true);
	        }

	        if ((fake & Typeface.ITALIC) != 0) 
	        {
	            paint.setTextSkewX(-0.25f);
	        }

	        paint.setTypeface(tf);
	    }
	}
	
	@Override
	public View getDetailGameView(LayoutInflater inflater, View convertView, ViewGroup parent)
	{
		// super creates or reuses the row and sets its tag. The cast needs the tag to be a
		// BetHistoryViewHolder, which subclasses must supply.
		final View view = super.getDetailGameView(inflater, convertView, parent);
		final BetHistoryViewHolder h = (BetHistoryViewHolder) view.getTag();
		
		Context context = inflater.getContext();
		// The context must be a MainScreen, otherwise this cast throws.
		_screen = (MainScreen) context;
		final Resources resources = SCApplication.getInstance().getResources();

		// getTextColor comes from GameBet as a colour resource id, and this one colour tints the
		// labels, dividers and buttons.
		int textColor = resources.getColor(getTextColor());
		
		// PRICE
		h.priceLabel.setTextColor(textColor);
		h.priceValue.setText(AmountFormatter.format(getPriceValue()));
		
		//PRIZE PANEL
		View priceParent = (View) h.prizeValue.getParent();
		// Without a prize, the prizeValue's parent, the prize list and the payment info are all
		// hidden, so only the price row remains.
		if (hasPrize()) 
		{
			priceParent.setVisibility(View.VISIBLE);
			//DIVIDER
			h.prizesLayout.setVisibility(View.VISIBLE);
			h.topDivider.setBackgroundColor(textColor);
			h.midDivider.setBackgroundColor(textColor);
			h.bottomDivider.setBackgroundColor(textColor);
			h.prizesLabel.setBackgroundColor(textColor);

			h.quantityLabel.setTextColor(textColor);
			h.quantityValue.setTextColor(textColor);
			h.matchesLabel.setTextColor(textColor);
			h.matchesValue.setTextColor(textColor);
			h.amountLabel.setTextColor(textColor);
			h.amountValue.setTextColor(textColor);
			AutofitHelper.autoResizeTextView(h.amountValue);
			h.totalWinningsLabel.setTextColor(textColor);
			h.totalWinningsValue.setTextColor(textColor);
			AutofitHelper.autoResizeTextView(h.totalWinningsValue);
			
			//PAYMENT
			h.paymentDateLabel.setTextColor(textColor);
			h.paymentDateValue.setTextColor(textColor);
			h.prizeLabel.setTextColor(textColor);
			
			h.paymentDateLabel.setText(getPaymentLabel());
			h.paymentDateValue.setText(getPaymentDate());
			
			h.infoPayment.setVisibility(View.VISIBLE);
			
			//VALUE
			h.prizeValue.setText(AmountFormatter.format(getPrizeValue()));
			AutofitHelper.autoResizeTextView(h.prizeValue);
			
			// The Handler uses the looper of the calling thread. The runnable requests a new
			// layout for priceValue and prizesListLayout 400 ms after this call.
			Handler handler=new Handler();
			
			final BetHistoryViewHolder holder=h;
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					holder.priceValue.requestLayout();
					holder.prizesListLayout.requestLayout();
					
				}
			}, 400);
							
			// When there are zero prizes, the inner list is hidden, but the prize panel and the
			// payment info stay visible.
			if(getNumberOfPrizes() == 0) 
			{
				h.innerPrizesLayout.setVisibility(View.GONE);
			}
			else
			{
				h.innerPrizesLayout.setVisibility(View.VISIBLE);
			}
		} 
		else 
		{
			priceParent.setVisibility(View.GONE);
			
			h.prizesLayout.setVisibility(View.GONE);
			h.infoPayment.setVisibility(View.GONE);
		}
		
		// BUTTONS
		if (isToShowButtons()) {
			h.buttonsParent.setVisibility(View.VISIBLE);
			h.betNow.setBackgroundColor(textColor);
			h.addToFavourites.setBackgroundColor(textColor);
			h.betNow.setOnClickListener(getBetNowClickListener());
			h.addToFavourites.setOnClickListener(getAddToFavouritesClickListener());
		} else {
			h.buttonsParent.setVisibility(View.GONE);
		}
		
		if(_screen.isTablet())
		{
			//FOOTER Fix up
			ViewTreeObserver vto = view.getViewTreeObserver();
			// Registered only on tablets. The check has to wait for layout, because the scroll
			// view has no measured content until then.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() 
			{ 
			    public void onGlobalLayout() 
			    { 
			        // Removing the listener before doing any work makes it run only once for each
			        // bind.
			        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			        boolean scroolable=canScrollUpAnDown(h.scrollView);
			        
			        // The parent check prevents a second move when a recycled row already holds
			        // the footer in its scroll content. The casts below require the footer's
			        // original parent to be a RelativeLayout and the scroll view's first child to
			        // be a LinearLayout.
			        if(scroolable && h.footer.getParent() != h.scrollView.getChildAt(0))
			        {
			        	//move the footer from its parent into the scroll view content
			        	RelativeLayout root=(RelativeLayout) h.footer.getParent();
			        	root.removeView(h.footer);
			        	
			        	LinearLayout content=(LinearLayout) h.scrollView.getChildAt(0);
			        	content.addView(h.footer);
			        	
			        }
			    }
			});
		}
		
		// The warning text depends on getType(): Raspadinha bets show the scratch-card message,
		// and every other type shows the lottery message. The screen and resources captured here
		// are the ones from this bind.
		h.advise.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(BetType.Raspadinha==getType())
				{
					_screen.showAlertDialog(null, _screen.getString(R.string.raspadinha_tab_prizes_warning),-1);
				}
				else
				{
					_screen.showAlertDialog(null, resources.getString(R.string.lotterys_tab_prizes_warning),-1);
				}
				
			}
		});

		return view;
	}

	/**
	 * Looks each widget up once by id from the inflated row so that binding avoids repeated
	 * findViewById calls. The protected and package-private fields are also read by subclasses and
	 * same-package code.
	 */
	protected class BetHistoryViewHolder extends GameViewHolder
	{
		private final View topDivider;
		private final View midDivider;
		private final View bottomDivider;
		private final TextView prizesLabel;
		private final TextView quantityLabel;
		final TextView quantityValue;
		private final TextView matchesLabel;
		final TextView matchesValue;
		private final TextView amountLabel;
		final TextView amountValue;
		protected final LinearLayout totalWinningsLayout;
		private final TextView totalWinningsLabel;
		final TextView totalWinningsValue;
		protected final CustomTextView paymentDateLabel;
		private final CustomTextView paymentDateValue;
		private final CustomTextView priceLabel;
		private final CustomTextView priceValue;
		private final TextView prizeValue;
		private final CustomTextView addToFavourites;
		private final CustomTextView prizeLabel;
		protected final ViewGroup prizesListLayout;
		private final CustomTextView betNow;
		private final View footer;
		private final ScrollView scrollView;
		private final View advise;
		
		protected final View prizesLayout;
		private final View infoPayment;
		protected final View buttonsParent;

		/**
		 * Unlike most fields, this one is not final, so code outside the constructor can reassign
		 * it.
		 */
		protected View innerPrizesLayout;

		public BetHistoryViewHolder(View root)
		{
			super(root);

			this.prizesListLayout = (ViewGroup)root.findViewById(R.id.prizes_list_layout);
			this.topDivider = root.findViewById(R.id.top_divider);
			this.midDivider = root.findViewById(R.id.mid_divider);
			this.bottomDivider = root.findViewById(R.id.bottom_divider);
			this.prizesLabel = (TextView) root.findViewById(R.id.prizes_label);
			this.quantityLabel = (TextView) root.findViewById(R.id.quantity_label);
			this.quantityValue = (TextView) root.findViewById(R.id.quantity_value);
			this.matchesLabel = (TextView) root.findViewById(R.id.matches_label);
			this.matchesValue = (TextView) root.findViewById(R.id.matches_value);
			this.amountLabel = (TextView) root.findViewById(R.id.amount_label);
			this.amountValue = (TextView) root.findViewById(R.id.amount_value);
			this.totalWinningsLayout = (LinearLayout) root.findViewById(R.id.total_winnings_layout);
			this.totalWinningsLabel = (TextView) root.findViewById(R.id.total_winnings_label);
			this.totalWinningsValue = (TextView) root.findViewById(R.id.total_winnings);
			this.prizesLayout = root.findViewById(R.id.bet_history_prizes);
			this.paymentDateLabel = (CustomTextView) root.findViewById(R.id.payment_date_label);
			this.paymentDateValue = (CustomTextView) root.findViewById(R.id.payment_date_value);
			this.infoPayment = root.findViewById(R.id.info_payment);
			this.priceLabel = (CustomTextView) root.findViewById(R.id.bet_price_label);
			this.priceValue = (CustomTextView) root.findViewById(R.id.bet_price);
			this.prizeLabel = (CustomTextView) root.findViewById(R.id.bet_prize_label);
			this.prizeValue = (TextView) root.findViewById(R.id.bet_prize);

			this.addToFavourites = (CustomTextView) root.findViewById(R.id.add_to_favorites);
			this.innerPrizesLayout = root.findViewById(R.id.inner_bet_history_prize);
			
			this.betNow = (CustomTextView) root.findViewById(R.id.bet_now);
			
			this.advise=root.findViewById(R.id.icon_advise);
			this.buttonsParent = root.findViewById(R.id.expanded_bottom_buttons);
			
			
			this.scrollView=(ScrollView)root.findViewById(R.id.scroll_view);

			// dummy_footer is the view that getDetailGameView moves into the scroll content on
			// tablets.
			this.footer=root.findViewById(R.id.dummy_footer);
			
		}
	}
}
