/*
 * Concrete Raffle with no fields of its own; it adds the CREATOR that rebuilds an Sm through
 * Raffle's Parcel constructor.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;

public class Sm extends Raffle
{
    public Sm()
    {
    }

    public Sm(Parcel in)
    {
        super(in);
    }

    public static final Creator<Sm> CREATOR = new Creator<Sm>()
    {
        @Override
        public Sm createFromParcel(Parcel in)
        {
            return new Sm(in);
        }

        @Override
        public Sm[] newArray(int size)
        {
            return new Sm[size];
        }
    };
}
