// Stand-in for Google Play services' ApiException, which no registry here serves.
package com.google.android.gms.common.api

/**
 * Takes a message; the Play services class is built from a Status instead.
 */
class ApiException(message: String) : Exception(message)
