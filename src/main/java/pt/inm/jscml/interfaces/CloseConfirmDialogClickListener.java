/*
 * A confirm-dialog listener that also hears a separate close action on the dialog.
 */
package pt.inm.jscml.interfaces;

public interface CloseConfirmDialogClickListener extends ConfirmDialogClickListener
{
    public void onCloseDialogClick(int requestCode);
}
