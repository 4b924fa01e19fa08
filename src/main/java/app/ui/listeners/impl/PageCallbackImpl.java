/*
 * Adds no members; it only narrows PageCallback to a separately named subtype.
 */
package app.ui.listeners.impl;

import app.ui.listeners.PageCallback;

public interface PageCallbackImpl extends PageCallback {
}
