/*
 * Positive and negative confirm-dialog callbacks, each receiving the request code and the
 * arguments bundle.
 */
package pt.inm.jscml.interfaces;

import android.os.Bundle;

public interface ConfirmDialogClickListener
{
    public void onPositiveDialogClick(int requestCode, Bundle arguments);
    public void onNegativeDialogClick(int requestCode, Bundle arguments);
}
