/*
 * Click handler that calls pause on the host in the controller's state, read at click time.
 */
package app.ui.clicks;

import android.view.View;

public final class PauseClickListener implements View.OnClickListener {
	public final ScreenController controller;
	
	public PauseClickListener(ScreenController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		controller.getState().host.pause();
	}
}
