/*
 * Click handler that pauses the host found in the controller's state, which is fetched anew on
 * each click; the clicked view is ignored.
 */
package app.ui.clicks;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
	public final ScreenController controller;
	
	public DismissClickListener(ScreenController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		controller.getState().host.pause();
	}
}
