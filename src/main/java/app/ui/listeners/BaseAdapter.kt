/*
 * Abstract base giving subclasses the constructor's Navigator as protected navigator.
 */
package app.ui.listeners

import app.navigation.Navigator

abstract class BaseAdapter<V>(protected val navigator: Navigator)
