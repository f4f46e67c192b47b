/*
 * Base for request-issuing fragments shown as pager items: it turns off analytics screen-name
 * reporting and gives no-op dialog and resetView hooks for subclasses to override.
 */
package pt.inm.jscml.screens.fragments;

import android.os.Bundle;

import pt.inm.jscml.interfaces.ConfirmDialogClickListener;

public abstract class PagerItemFragment extends ExecuteRequestFragment implements ConfirmDialogClickListener {
	
	@Override
	protected boolean sendAnalyticsScreenName() {
		return false;
	}

	@Override
	public void onNegativeDialogClick(int requestId, Bundle dialogData) {}
	
	@Override
	public void onPositiveDialogClick(int requestId, Bundle dialogData) {}

	public void resetView(){}
	
}
