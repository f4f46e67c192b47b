/*
 * Concrete Raffle that adds only constructors and a CREATOR, which rebuilds a Som by reading the
 * stream through Raffle's Parcel constructor.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;

public class Som extends Raffle
{
    public Som()
    {
    }

    public Som(Parcel in)
    {
        super(in);
    }

    public static final Creator<Som> CREATOR = new Creator<Som>()
    {
        @Override
        public Som createFromParcel(Parcel in)
        {
            return new Som(in);
        }

        @Override
        public Som[] newArray(int size)
        {
            return new Som[size];
        }
    };
}
