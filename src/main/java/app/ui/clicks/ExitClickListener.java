/*
 * Click handler that passes its stored controller to the static ScreenController.exit; the clicked
 * view is unused.
 */
package app.ui.clicks;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
	public final ScreenController controller;
	
	public ExitClickListener(ScreenController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		ScreenController.exit(controller);
	}
}
