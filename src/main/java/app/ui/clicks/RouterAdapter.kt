/*
 * Declares RouterAdapter as a BaseAdapter for RouterView, passing its navigator to the base
 * constructor.
 */
package app.ui.clicks

import app.navigation.Navigator
import app.ui.listeners.BaseAdapter

class RouterAdapter(navigator: Navigator) : BaseAdapter<RouterView>(navigator)
