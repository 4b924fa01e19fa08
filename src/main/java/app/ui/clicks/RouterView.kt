/*
 * Interface that declares no members.
 */
package app.ui.clicks

interface RouterView
