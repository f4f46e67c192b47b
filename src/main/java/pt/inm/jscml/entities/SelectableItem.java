/*
 * Abstract numbered item with a selected flag, parcelled as a selected byte followed by the
 * number. Subclasses supply CREATOR and describeContents. They must write their own fields after
 * these two and read them after calling super(in).
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SelectableItem implements Parcelable{

	protected boolean _isSelected;
	protected int _number;


	public SelectableItem(int number,boolean selected)
	{
		_number = number;
		_isSelected = selected;
	}

	public SelectableItem(int number)
	{
		_number = number;
	}

	protected SelectableItem(Parcel in)
	{
		_isSelected = in.readByte() !=0 ;
		_number = in.readInt();
	}


	public boolean isSelected()
	{
		return _isSelected;
	}

	public void setIsSelected(boolean should)
	{
		_isSelected =should;
	}

	public int getNumber()
	{
		return _number;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByte((byte)(_isSelected? 1 : 0));
		dest.writeInt(_number);
	}
}
