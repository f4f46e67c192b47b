/*
 * Callback for an alert dialog's button press, given the dialog's request code.
 */
package pt.inm.jscml.interfaces;

public interface AlertDialogClickListener
{
    public void onAlertDialogClick(int requestCode);
}
