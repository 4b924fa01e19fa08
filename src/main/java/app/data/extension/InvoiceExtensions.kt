/*
 * Divides amount by 100 and appends currency: 123456 in RUB formats 1234.56, then " RUB".
 */
package app.data.extension

import app.format.localFormat
import money.rbk.domain.entity.Invoice

fun Invoice.formatPriceWithCurrency(): String = "${localFormat.format(amount / 100.0)} $currency"
