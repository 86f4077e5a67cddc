/*
 * Holds one app's usage figures (uid, package and app names, icon, rx, tx and total counts, update
 * and start times, and a usage percentage), set once through the constructor and exposed only
 * through getters. equals and hashCode both fold in all ten fields, so two instances with the same
 * values behave as the same key in sets and maps.
 */
package ir.meldedex.datausage.repository.room;

import kotlin.jvm.internal.Intrinsics;

public final class AppUsage {
  /**
   * Only the uid is primitive; every other field may be null, and equals and hashCode treat null
   * as a value of its own.
   */
  private int uid;
  private String  packageName;
  private String  appName;
  private String  icon;
  private Long rx;
  private Long tx;
  private Long total;
  private Long updateTime;
  private Long startTime;
  private Float percentUse;

  public AppUsage(int uid,String packageName,String appName,String icon,Long rx,Long tx,
                  Long total,Long updateTime,Long startTime,Float percentUse) {
    this.uid = uid;
    this.packageName = packageName;
    this.appName = appName;
    this.icon = icon;
    this.rx = rx;
    this.tx = tx;
    this.total = total;
    this.updateTime = updateTime;
    this.startTime = startTime;
    this.percentUse = percentUse;
  }

  public final String getAppName() {
    return this.appName;
  }

  public final String getIcon() {
    return this.icon;
  }

  public final String getPackageName() {
    return this.packageName;
  }

  public final Float getPercentUse() {
    return this.percentUse;
  }

  public final Long getRx() {
    return this.rx;
  }

  public final Long getStartTime() {
    return this.startTime;
  }

  public final Long getTotal() {
    return this.total;
  }

  public final Long getTx() {
    return this.tx;
  }

  public final int getUid() {
    return this.uid;
  }

  public final Long getUpdateTime() {
    return this.updateTime;
  }

  @Override
  public boolean equals(Object other) {
    // The same reference returns true at once; otherwise each field is compared with
    // Intrinsics.areEqual, which counts two nulls as equal and otherwise defers to equals, so an
    // rx of 5 matches another boxed 5 even when they are different objects.
    if(this != other) {
      if(other instanceof AppUsage) {
        AppUsage usage = (AppUsage)other;
        if(this.uid == usage.uid && Intrinsics.areEqual(this.packageName, usage.packageName) && Intrinsics.areEqual(this.appName, usage.appName) && Intrinsics.areEqual(this.icon, usage.icon) && Intrinsics.areEqual(this.rx, usage.rx) && Intrinsics.areEqual(this.tx, usage.tx) && Intrinsics.areEqual(this.total, usage.total) && Intrinsics.areEqual(this.updateTime, usage.updateTime) && Intrinsics.areEqual(this.startTime, usage.startTime) && Intrinsics.areEqual(this.percentUse, usage.percentUse)) {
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
    // Each field's hash is added and the sum multiplied by 31 before the next field, with null
    // fields adding 0 and int overflow wrapping silently. The last field, percentUse, is added
    // without a final multiply; for example, uid 0 with every other field null hashes to 0.
    int result = Integer.hashCode(this.uid) * 31;
    String text = this.packageName;
    result = (result + (text != null?text.hashCode():0)) * 31;
    text = this.appName;
    result = (result + (text != null?text.hashCode():0)) * 31;
    text = this.icon;
    result = (result + (text != null?text.hashCode():0)) * 31;
    Long number = this.rx;
    result = (result + (number != null?number.hashCode():0)) * 31;
    number = this.tx;
    result = (result + (number != null?number.hashCode():0)) * 31;
    number = this.total;
    result = (result + (number != null?number.hashCode():0)) * 31;
    number = this.updateTime;
    result = (result + (number != null?number.hashCode():0)) * 31;
    number = this.startTime;
    result = (result + (number != null?number.hashCode():0)) * 31;
    Float percent = this.percentUse;
    return result + (percent != null?percent.hashCode():0);
  }

  @Override
  public String toString() {
    return "AppUsage(Uid=" + this.uid + ", PackageName=" + this.packageName + ", AppName=" + this.appName + ", icon=" + this.icon + ", Rx=" + this.rx + ", Tx=" + this.tx + ", total=" + this.total + ", updateTime=" + this.updateTime + ", startTime=" + this.startTime + ", percentUse=" + this.percentUse + ")";
  }
}
