/*
 * Interface that declares no members; BaseAdapter keeps one for subclasses.
 */
package app.navigation

interface Navigator
