/*
 * Adds nothing to PageActions, so implementers supply only its onShow and onHide methods.
 */
package app.ui.actions;

import app.ui.listeners.PageActions;

public interface ActionSource extends PageActions
{
}
