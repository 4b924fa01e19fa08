/*
 * Adds nothing to PageActions, so implementers provide only onShow and onHide.
 */
package app.ui.clicks;

import app.ui.listeners.PageActions;

public interface ClickActions extends PageActions
{
}
