/*
 * Click handler that pops the host activity's fragment back stack synchronously, finishing the pop
 * before onClick returns.
 */
package app.ui.clicks;

import android.view.View;

public final class BackStackClickListener implements View.OnClickListener {
	public final ScreenController controller;
	
	public BackStackClickListener(ScreenController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		controller.getState().host.activity.getSupportFragmentManager().popBackStackImmediate();
	}
}
