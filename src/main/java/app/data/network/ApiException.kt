/*
 * Exception carrying the API's ApiError; its message is the error's message.
 */
package app.data.network

import money.rbk.domain.entity.ApiError

class ApiException(val error: ApiError) : Exception(error.message)
