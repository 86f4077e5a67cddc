/*
 * Carries one purchase record: numeric id, status and transaction type, several text fields such
 * as reference ids, product, price, phone and serial data, and an optional Long time, all fixed at
 * construction and read through getters. equals and hashCode cover all thirteen fields with
 * null-safe comparison. A second constructor, taking a bitmask and a Kotlin
 * DefaultConstructorMarker, substitutes defaults for chosen arguments.
 */
package ir.meldedex.datausage.repository.room;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * History of purchasing.
 */
public final class TransactionHistory {
    /**
     * id, status and transactionType are primitives and can never be null; status 20 is the value
     * TransactionHistoryDaoImpl filters on when observing successful transactions.
     */
    private int id;
    private int status;
    private int transactionType;
    private String refId;
    private String paymentRefId;
    private String date;
    private String productType;
    private String name;
    private String price;
    private String cellphone;
    private String seria;
    private String pin;
    /**
     * time is the only numeric field that may be null; the DAO stores it as NULL rather than 0 in
     * that case.
     */
    private Long time;

    public TransactionHistory(int id,int status,int transactionType,String refId,String paymentRefId,String date,
                              String productType,String name,String price,String cellphone,String seria,String pin,
                              Long time) {
        this.id = id;
        this.status = status;
        this.transactionType = transactionType;
        this.refId = refId;
        this.paymentRefId = paymentRefId;
        this.date = date;
        this.productType = productType;
        this.name = name;
        this.price = price;
        this.cellphone = cellphone;
        this.seria = seria;
        this.pin = pin;
        this.time = time;
    }


    public final String getCellphone() {
        return this.cellphone;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPaymentRefId() {
        return this.paymentRefId;
    }

    public final String getPin() {
        return this.pin;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getProductType() {
        return this.productType;
    }

    public final String getRefId() {
        return this.refId;
    }

    public final String getSeria() {
        return this.seria;
    }

    public final int getStatus() {
        return this.status;
    }

    public final Long getTime() {
        return this.time;
    }

    public final int getTransactionType() {
        return this.transactionType;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise the three ints are compared with ==
        // and the ten reference fields with Intrinsics.areEqual, so two records that differ only
        // by null versus empty text are not equal.
        if(this != other) {
            if(other instanceof TransactionHistory) {
                TransactionHistory history = (TransactionHistory)other;
                if(this.id == history.id && this.status == history.status && this.transactionType == history.transactionType && Intrinsics.areEqual(this.refId, history.refId) && Intrinsics.areEqual(this.paymentRefId, history.paymentRefId) && Intrinsics.areEqual(this.date, history.date) && Intrinsics.areEqual(this.productType, history.productType) && Intrinsics.areEqual(this.name, history.name) && Intrinsics.areEqual(this.price, history.price) && Intrinsics.areEqual(this.cellphone, history.cellphone) && Intrinsics.areEqual(this.seria, history.seria) && Intrinsics.areEqual(this.pin, history.pin) && Intrinsics.areEqual(this.time, history.time)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 between each, with nulls adding
        // 0 and overflow wrapping; for example, id 1, status 20 and transactionType 0 give
        // (1*31+20)*31+0 = 1581 before the text fields fold in. It uses the same fields as equals,
        // so equal records hash alike.
        int result = ((((Integer.hashCode(this.id) * 31 + Integer.hashCode(this.status)) * 31 + Integer.hashCode(this.transactionType)) * 31 + (this.refId != null?this.refId.hashCode():0)) * 31 + (this.paymentRefId != null?this.paymentRefId.hashCode():0)) * 31 + (this.date != null?this.date.hashCode():0);
        String field = this.productType;
        result = ((result * 31 + (field != null?field.hashCode():0)) * 31 + (this.name != null?this.name.hashCode():0)) * 31 + (this.price != null?this.price.hashCode():0);
        field = this.cellphone;
        result = ((result * 31 + (field != null?field.hashCode():0)) * 31 + (this.seria != null?this.seria.hashCode():0)) * 31 + (this.pin != null?this.pin.hashCode():0);
        Long timeValue = this.time;
        result = result * 31 + (timeValue != null?timeValue.hashCode():0);
        return result;
    }

        @Override
        public String toString() {
            return "TransactionHistory(id=" + this.id + ", status=" + this.status + ", transactionType=" + this.transactionType + ", refId=" + this.refId + ", paymentRefId=" + this.paymentRefId + ", date=" + this.date + ", productType=" + this.productType + ", name=" + this.name + ", price=" + this.price + ", cellphone=" + this.cellphone + ", seria=" + this.seria + ", pin=" + this.pin + ", time=" + this.time + ")";
        }


    /**
     * Constructor with defaults: every set bit of {@code defaultsMask} replaces the matching argument
     * with its default (0 for the id, null for the rest).
     */
    public TransactionHistory(int id, int status, int transactionType, String refId, String paymentRefId, String date, String productType, String name, String price, String cellphone, String seria, String pin, Long time, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 and bits 8 through 4096 are each tested; bits 2 and 4 are not, so status and
        // transactionType always pass through unchanged. For example, a mask of 9 (1|8) gives id 0
        // and a null refId and keeps the remaining arguments.
        this((defaultsMask & 1) != 0 ? 0 : id, status, transactionType,
                (defaultsMask & 8) != 0 ? null : refId,
                (defaultsMask & 16) != 0 ? null : paymentRefId,
                (defaultsMask & 32) != 0 ? null : date,
                (defaultsMask & 64) != 0 ? null : productType,
                (defaultsMask & 128) != 0 ? null : name,
                (defaultsMask & 256) != 0 ? null : price,
                (defaultsMask & 512) != 0 ? null : cellphone,
                (defaultsMask & 1024) != 0 ? null : seria,
                (defaultsMask & 2048) != 0 ? null : pin,
                (defaultsMask & 4096) != 0 ? null : time);
        }
}
