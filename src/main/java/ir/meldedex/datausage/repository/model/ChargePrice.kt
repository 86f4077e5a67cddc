/*
 * Holds a typed charge amount together with an operator number and a code.
 */
package ir.meldedex.datausage.repository.model

data class ChargePrice(
    var price: String,
    var operator: Int,
    var code: String
)
