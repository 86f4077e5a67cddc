/*
 * Holds one saved phone number together with its operator and pay type, as read and written by
 * PhoneNumberDaoImpl. The constructor and setter throw on a null phoneNumber, so that field never
 * holds null, while operator and payType may be null. equals and hashCode both compare all three
 * fields, so instances behave as values.
 */
package ir.meldedex.datausage.repository.room;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneNumber {
    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "<set-?>");
        this.phoneNumber = phoneNumber;
    }

    public final Integer getOperator() {
        return this.operator;
    }

    public final void setOperator(Integer operator) {
        this.operator = operator;
    }

    public final Integer getPayType() {
        return this.payType;
    }

    public final void setPayType(Integer payType) {
        this.payType = payType;
    }

    private String phoneNumber;
    private Integer operator;
    private Integer payType;

    @Override
    public String toString() {
        return "PhoneNumber(phoneNumber=" + this.phoneNumber + ", operator=" + this.operator + ", payType=" + this.payType + ")";
    }

    @Override
    public int hashCode() {
        String number = this.phoneNumber;
        // Computes ((h(phoneNumber)·31) + h(operator))·31 + h(payType), using 0 for a null field;
        // with operator and payType both null, the result is h(phoneNumber)·961.
        int result = (number != null?number.hashCode():0) * 31;
        Integer value = this.operator;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.payType;
        return result + (value != null?value.hashCode():0);
    }

    @Override
    public boolean equals(Object obj) {
        if(this != obj) {
            if(obj instanceof PhoneNumber) {
                PhoneNumber other = (PhoneNumber)obj;
                // areEqual counts two nulls as equal, so two numbers whose operator and payType
                // are both unset compare equal.
                if(Intrinsics.areEqual(this.phoneNumber, other.phoneNumber) && Intrinsics.areEqual(this.operator, other.operator) && Intrinsics.areEqual(this.payType, other.payType)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    public PhoneNumber(String phoneNumber, Integer operator, Integer payType) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        this.phoneNumber = phoneNumber;
        this.operator = operator;
        this.payType = payType;
    }
}
