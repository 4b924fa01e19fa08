package money.rbk.domain.entity

import org.json.JSONObject

// card data or a Google Pay tokenized card, as the API's JSON
class PaymentTool(val json: JSONObject)
