/*
 * Callback when an alert dialog is dismissed, identified by its request code.
 */
package pt.inm.jscml.interfaces;

public interface AlertDialogDismissListener
{
    public void onAlertDialogDismiss(int requestCode);
}
