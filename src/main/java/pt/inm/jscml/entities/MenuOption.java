/*
 * Describes one entry of a side menu on MainScreen: its label, a normal and a highlighted icon
 * resource, and an optional click action. A TextView must be attached through setSelectViews
 * before setSelected runs, since both branches write to it. getOnClickListener wraps the action so
 * that a tap runs it, highlights the entry and then asks the screen to close the menu.
 */
package pt.inm.jscml.entities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.MainScreen;

public class MenuOption
{
	private MainScreen _screen;
	private String _name;
	private int _imageRsc;
	private int _imageSelectedRsc;
	protected View.OnClickListener _onClickListener;
	private static final int BASE_COLOR = R.color.white;
	private static final int SELECTED_COLOR = R.color.steps_bold_green;
	public TextView _tv;

	public MenuOption(MainScreen screen, String name, int imageRsc, int selectedImageRsc, View.OnClickListener onClickListener)
	{
		_screen = screen;
		_name = name;
		_imageRsc = imageRsc;
		_imageSelectedRsc = selectedImageRsc;
		_onClickListener = onClickListener;
	}

	/**
	 * Returns a new wrapper on each call; the stored listener, if there is one, runs before the
	 * highlight.
	 */
	public View.OnClickListener getOnClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (_onClickListener != null)
				{
					_onClickListener.onClick(v);
				}
				setSelected(true);

				// close the menu shortly after the option is highlighted
				Handler h = new Handler(new Handler.Callback()
				{
					@Override
					public boolean handleMessage(Message msg)
					{
						_screen.closeMenu();
						return true;
					}
				});

				// The 50 ms delay lets the highlight show before closeMenu runs; the Handler posts
				// to the looper of the thread that runs onClick.
				h.sendMessageDelayed(new Message(), 50);
			}
		};
	}

	public void setSelected(boolean selected)
	{
		if (selected)
		{
			_tv.setTextColor(_screen.getResources().getColor(SELECTED_COLOR));
			_tv.setCompoundDrawablesWithIntrinsicBounds(_imageSelectedRsc, 0, 0, 0);
		}
		else
		{
			_tv.setTextColor(_screen.getResources().getColor(BASE_COLOR));
			_tv.setCompoundDrawablesWithIntrinsicBounds(_imageRsc, 0, 0, 0);
		}
	}

	public String getName()
	{
		return _name;
	}

	public int getImageRsc()
	{
		return _imageRsc;
	}

	public void setSelectViews(TextView tv)
	{
		_tv = tv;
	}
}
