/*
 * Two no-argument callbacks, onShow and onHide, inherited by each listener interface shown.
 */
package app.ui.listeners;

public interface PageActions
{
	void onShow();
	void onHide();
}
