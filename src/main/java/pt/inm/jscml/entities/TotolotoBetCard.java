/*
 * Models one bet card with a title, a price, a grid of selectable numbers from 1 to 49 and a
 * running count of selected numbers. The count is kept apart from the numbers' own flags, so
 * callers must increment or decrement it as they toggle a number. resetSelectedNumbers clears both
 * together. The card can be passed as a Parcelable and writes its list behind a presence byte.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TotolotoBetCard implements Parcelable
{
	private int _numberOfNumbersSelected;
	private List<TotolotoNumber> _numbers;
	private String _title;
	private double _currentBetValue;

	public TotolotoBetCard(String title)
	{
		_title = title;
		_numbers = new LinkedList<TotolotoNumber>();

		initLists();
	}

	/**
	 * After a round trip the list is an ArrayList instead of the LinkedList built by the public
	 * constructor, and a null list stays null.
	 */
	protected TotolotoBetCard(Parcel in)
	{
		_title = in.readString();
		_currentBetValue = in.readDouble();
		if (in.readByte() == 0x01)
		{
			_numbers = new ArrayList<TotolotoNumber>();
			in.readList(_numbers, TotolotoNumber.class.getClassLoader());
		}
		else
		{
			_numbers = null;
		}
		_numberOfNumbersSelected = in.readInt();
	}

	public int getNumberOfNumbersSelected()
	{
		return _numberOfNumbersSelected;
	}

	public void incrementNumberOfNumbersSelected()
	{
		_numberOfNumbersSelected++;
	}

	public void decrementNumberOfNumbersSelected()
	{
		_numberOfNumbersSelected--;
	}

	private void initLists()
	{
		int numbersToCreate = 49;

		//populate lists
		for (int i = 0; i < numbersToCreate;)
		{
			TotolotoNumber number = new TotolotoNumber(++i);
			_numbers.add(number);
		}
	}

	public void resetSelectedNumbers()
	{
		_numberOfNumbersSelected = 0;
		for (TotolotoNumber number : _numbers)
		{
			number.setIsSelected(false);
		}
	}

	public List<TotolotoNumber> getNumbers()
	{
		return _numbers;
	}

	public String getTitle()
	{
		return _title;
	}

	public double getCurrentBetValue()
	{
		return _currentBetValue;
	}

	public void setCurrentBetValue(double currentBetValue)
	{
		_currentBetValue = currentBetValue;
	}

	/**
	 * Collects only the selected numbers, in list order. With 3 and 17 selected on a fresh card,
	 * the result is ["3", "17"].
	 */
	public List<String> getNumbersAsStrings()
	{
		List<String> result = new ArrayList<String>();
		for(TotolotoNumber number:_numbers)
		{
			if(number.isSelected())
			{
				result.add(String.valueOf(number.getNumber()));
			}
		}
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(_title);
		dest.writeDouble(_currentBetValue);
		if (_numbers == null)
		{
			dest.writeByte((byte) (0x00));
		}
		else
		{
			dest.writeByte((byte) (0x01));
			dest.writeList(_numbers);
		}
		dest.writeInt(_numberOfNumbersSelected);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<TotolotoBetCard> CREATOR = new Creator<TotolotoBetCard>()
	{
		@Override
		public TotolotoBetCard createFromParcel(Parcel in)
		{
			return new TotolotoBetCard(in);
		}

		@Override
		public TotolotoBetCard[] newArray(int size)
		{
			return new TotolotoBetCard[size];
		}
	};
}
