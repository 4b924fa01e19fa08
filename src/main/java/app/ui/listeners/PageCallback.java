/*
 * Extends the show and hide callbacks with onEvent, which takes a non-null PageEvent.
 */
package app.ui.listeners;

import app.core.base.PageEvent;

import org.jetbrains.annotations.NotNull;

public interface PageCallback extends PageActions
{
	void onEvent(@NotNull PageEvent evt);
}
