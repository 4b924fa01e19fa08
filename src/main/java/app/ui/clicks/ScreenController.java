/*
 * Routes screen buttons to the page. State wraps a Host that holds the activity and its
 * ClickActions page; Host.pause hides the page, toggle shows or hides it, and exit finishes the
 * activity.
 */
package app.ui.clicks;

import android.support.v4.app.FragmentActivity;

public final class ScreenController {
	private final State state;
	
	public ScreenController(FragmentActivity activity, ClickActions page) {
		state = new State(new Host(activity, page));
	}
	
	public final State getState() {
		return state;
	}
	
	public static void exit(ScreenController controller) {
		controller.state.host.activity.finish();
	}
	
	public static final class State {
		public final Host host;
		
		State(Host host) {
			this.host = host;
		}
	}
	
	public static final class Host {
		public final FragmentActivity activity;
		private final ClickActions page;
		
		Host(FragmentActivity activity, ClickActions page) {
			this.activity = activity;
			this.page = page;
		}
		
		public final void pause() {
			page.onHide();
		}
		
		/**
		 * toggle(true) calls onShow and toggle(false) calls onHide; pause is the same as
		 * toggle(false).
		 */
		public final void toggle(boolean show) {
			if (show) page.onShow(); else page.onHide();
		}
	}
}
