/*
 * Value holder for an internet package offer: strings id, name, price, ussdCode and periodName,
 * plus ints operator and period. The constructor sets all seven fields once, and they are read
 * only through getters. Price is kept as text, not as a number. equals and hashCode cover all
 * seven fields, so two instances with the same values match in hash-based collections.
 */
package ir.meldedex.datausage.repository.room;

import kotlin.jvm.internal.Intrinsics;

public final class InternetPackage {
  private String id;

  private String name;

  private String price;

  private String ussdCode;

  private int operator;

  private int period;

  private String periodName;

  public InternetPackage(String id, String name, String price, String ussdCode, int operator, int period,
      String periodName) {
    super();
    this.id = id;
    this.name = name;
    this.price = price;
    this.ussdCode = ussdCode;
    this.operator = operator;
    this.period = period;
    this.periodName = periodName;
  }

  public final java.lang.String getId() {
    return id;
  }

  public final java.lang.String getName() {
    return name;
  }

  public final int getOperator() {
    return operator;
  }

  public final int getPeriod() {
    return period;
  }

  public final java.lang.String getPeriodName() {
    return periodName;
  }

  public final java.lang.String getPrice() {
    return price;
  }

  public final java.lang.String getUssdCode() {
    return ussdCode;
  }

  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public java.lang.String toString() {
    return "InternetPackage(id=" + id + ", name=" + name + ", price=" + price + ", ussdCode=" + ussdCode
        + ", operator=" + operator + ", period=" + period + ", periodName=" + periodName + ")";
  }

  @java.lang.Override()
  public int hashCode() {
    // Each step multiplies by 31, and int overflow wraps silently. Example: with all strings null,
    // operator 2 and period 3, the result is 0 through price, then 0*31 + 2 = 2, 2*31 + 3 = 65,
    // 65*31 = 2015, plus 0 for periodName, giving 2015.
    int result = (id != null ? id.hashCode() : 0) * 31;
    result = (result + (name != null ? name.hashCode() : 0)) * 31;
    result = (result + (price != null ? price.hashCode() : 0)) * 31;
    result = (((result + (ussdCode != null ? ussdCode.hashCode() : 0)) * 31 + Integer.hashCode(operator)) * 31
        + Integer.hashCode(period)) * 31;
    return result + (periodName != null ? periodName.hashCode() : 0);
  }

  @java.lang.Override()
  public boolean equals(@org.jetbrains.annotations.Nullable()
  java.lang.Object other) {
    if (this != other) {
      if (other instanceof InternetPackage) {
        InternetPackage that = (InternetPackage) other;
        // Intrinsics.areEqual treats two nulls as equal, so null strings on both sides still
        // match.
        if (Intrinsics.areEqual(id, that.id) && Intrinsics.areEqual(name, that.name)
            && Intrinsics.areEqual(price, that.price) && Intrinsics.areEqual(ussdCode, that.ussdCode)
            && operator == that.operator && period == that.period
            && Intrinsics.areEqual(periodName, that.periodName)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
}
