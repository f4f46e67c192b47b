/*
 * Checks that the app's OpenUDID service, found through the org.OpenUDID.GETUDID action within the
 * app's own package, hands a bound client the id saved in the app's preferences. The test stores
 * the id, binds, and sends one transaction whose reply must echo the client's int and then carry
 * the id.
 */
package pt.inm.jscml.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import openUDID.OpenUDID_service;
import pt.inm.jscml.AppTestRunner;

/** OpenUDID_service answers a bound client's call with the id this app stored, echoing the client's token. */
@RunWith(AppTestRunner.class)
public class OpenUdidServiceTest {

    @Test
    public void bindingAnswersWithTheStoredId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the id is in the preferences before the service is
        // created and asked for it.
        app.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).edit().putString("openudid", "a1b2c3d4e5f6").commit();

        Intent bind = new Intent("org.OpenUDID.GETUDID");
        ResolveInfo info = app.getPackageManager().resolveService(bind.setPackage(app.getPackageName()), 0);
        assertEquals(OpenUDID_service.class.getName(), info.serviceInfo.name);

        IBinder binder = Robolectric.buildService(OpenUDID_service.class, bind).create().get().onBind(bind);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(42);
        // Rewinds the data parcel so the service reads the 42 from the start rather than from past
        // the written int.
        data.setDataPosition(0);
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
        // Rewinds the reply for the same reason before its int and string are read back in order.
        reply.setDataPosition(0);
        assertEquals(42, reply.readInt());
        assertEquals("a1b2c3d4e5f6", reply.readString());
    }
}
