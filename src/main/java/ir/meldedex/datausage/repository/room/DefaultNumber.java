/*
 * Value holder for a DefaultNumber row: an int id, a phone-number id string and a default flag,
 * set only by the constructors because the class has no setters. equals and hashCode compare all
 * three fields, and two null phone-number ids count as equal.
 */
package ir.meldedex.datausage.repository.room;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultNumber {
  private int id;

  private String phoneNumberId;

  private boolean isDefault;

  public DefaultNumber(int id, String phoneNumberId, boolean isDefault) {
    super();
    this.id = id;
    this.phoneNumberId = phoneNumberId;
    this.isDefault = isDefault;
  }

  // Default-argument constructor: bit 0 of mask selects the default id of 1
  public DefaultNumber(int id, String phoneNumberId, boolean isDefault, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? 1 : id, phoneNumberId, isDefault);
  }

  public final int getId() {
    return id;
  }

  public final String getPhoneNumberId() {
    return phoneNumberId;
  }

  public final boolean isDefault() {
    return isDefault;
  }

  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public java.lang.String toString() {
    return "DefaultNumber(id=" + id + ", phoneNumberId=" + phoneNumberId + ", isDefault=" + isDefault + ")";
  }

  @java.lang.Override()
  public int hashCode() {
    // Example: id 1, null phoneNumberId and isDefault true give 1*31 = 31, then (31 + 0)*31 = 961,
    // then 961 + 1 = 962.
    int result = Integer.hashCode(id) * 31;
    result = (result + (phoneNumberId != null ? phoneNumberId.hashCode() : 0)) * 31;
    return result + (isDefault ? 1 : 0);
  }

  @java.lang.Override()
  public boolean equals(@org.jetbrains.annotations.Nullable()
  java.lang.Object other) {
    // An identical reference returns true at once. Otherwise the other object must be a
    // DefaultNumber with a matching id, phone-number id and flag.
    if (this != other) {
      if (other instanceof DefaultNumber) {
        DefaultNumber that = (DefaultNumber) other;
        if (id == that.id && Intrinsics.areEqual(phoneNumberId, that.phoneNumberId) && isDefault == that.isDefault) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
}
