/*
 * Immutable pair of a title string and an action string that can be passed between Android
 * components as a Parcelable.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotificationOption implements Parcelable
{
	private String title;
	private String action;

	public PushNotificationOption(String title, String action)
	{
		this.title = title;
		this.action = action;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAction()
	{
		return action;
	}


	/**
	 * Reads the two strings in the order writeToParcel writes them, title first and then action;
	 * swapping either side would exchange the two values.
	 */
	protected PushNotificationOption(Parcel in)
	{
		title = in.readString();
		action = in.readString();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(title);
		dest.writeString(action);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<PushNotificationOption> CREATOR = new Creator<PushNotificationOption>()
	{
		@Override
		public PushNotificationOption createFromParcel(Parcel in)
		{
			return new PushNotificationOption(in);
		}

		@Override
		public PushNotificationOption[] newArray(int size)
		{
			return new PushNotificationOption[size];
		}
	};
}
