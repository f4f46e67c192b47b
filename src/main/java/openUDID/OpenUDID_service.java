/*
 * Answers every binder transaction by echoing the first int of the request parcel into the reply,
 * then writing the "openudid" string held in this app's private "openudid_prefs" preferences, or
 * null when no such key exists.
 */
package openUDID;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service
{
    @Override
    public IBinder onBind(final Intent intent)
    {
        return new Binder()
        {
            @Override
            public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            {
                // Preferences are read on each transaction, so the reply reflects the current
                // stored value and the transaction code is never inspected.
                final SharedPreferences pref = getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                reply.writeInt(data.readInt());
                reply.writeString(pref.getString("openudid", null));
                return true;
            }
        };
    }
}
