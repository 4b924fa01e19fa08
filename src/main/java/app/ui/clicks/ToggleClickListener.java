/*
 * Click handler that calls toggle with true on the host in the controller's state, read at each
 * click.
 */
package app.ui.clicks;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
	public final ScreenController controller;
	
	public ToggleClickListener(ScreenController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		controller.getState().host.toggle(true);
	}
}
