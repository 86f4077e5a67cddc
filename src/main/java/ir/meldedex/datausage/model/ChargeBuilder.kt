package ir.meldedex.datausage.model

/*
	Layout of the built charge code:

	Types 30 and 31: serial + request digit + product ID + price (6 digits) + phone number without its first digit + private code (6 digits) + "0000000"
	Type 32: serial + request digit + product ID + phone number without its first digit + private code (6 digits) + "0000000000000"
	Any other type gives an empty string.
*/
data class ChargeBuilder (
    private val serial: String ,
    private val typeCharge: Int ,
    private val productId: String ,
    private val price: String? = null ,
    private val phoneNumber: String ,
    private val privateCode: String? = "0"
){
    fun build(): String {
        // Request digit: type 30 gives 1, 31 gives 2 and 32 gives 4. Other types keep 0, but build
        // then returns an empty string.
        var typeCharge2 = 0
        when(typeCharge){
            30 -> typeCharge2 = 1
            31 -> typeCharge2 = 2
            32 -> typeCharge2 = 4
        }
        // The price is zero-padded to six digits, e.g. "500" becomes "000500". A non-numeric price
        // throws NumberFormatException.
        val chargeValue = String.format("%06d", price?.toInt())
        // With the default "0", this gives "000000".
        val privateCode = String.format("%06d", privateCode?.toInt())
        val builder = StringBuilder()
        when(typeCharge){
            30 , 31 -> {
                // substring(1) drops the first digit, e.g. "09121234567" becomes "9121234567". An
                // empty phone number throws.
                builder.append(serial).append(typeCharge2).append(productId).append(chargeValue).append(phoneNumber.substring(1)).append(privateCode).append("0000000")
                return builder.toString()
            }
            32 -> {
                builder.append(serial).append(typeCharge2).append(productId).append(phoneNumber.substring(1)).append(privateCode).append("0000000000000")
                return builder.toString()
            }
        }
        return ""
    }

    override fun toString(): String {
        return "Builder(serial=$serial, typeCharge=$typeCharge, productId=$productId, price=$price, phoneNumber=$phoneNumber, privateCode=$privateCode)"
    }
}
