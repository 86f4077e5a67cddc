/*
 * Converts epoch-millisecond Long values to Date and back, passing null through as null in both
 * directions.
 */
package ir.meldedex.datausage.repository.room;

import java.util.Date;

public final class DateConverter {
  public final Date fromTimestamp(Long value) {
    if (value != null) {
      return new Date(value);
    } else {
      return null;
    }
  }

  public final Long dateToTimestamp(Date date) {
    if (date != null) {
      return date.getTime();
    } else {
      return null;
    }
  }
}
