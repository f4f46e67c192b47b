/*
 * Callback for a notification dialog's option button, with request code and URL.
 */
package pt.inm.jscml.interfaces;

public interface NotificationDialogClickListener
{
    public void onOptionButtonDialogClick(int requestCode, String url);
}
