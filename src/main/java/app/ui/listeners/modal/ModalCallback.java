/*
 * Adds no members to PageCallback, so implementers supply onShow, onHide and onEvent.
 */
package app.ui.listeners.modal;

import app.ui.listeners.PageCallback;

public interface ModalCallback extends PageCallback
{
}
