/*
 * Pairs a day number and a total with the start and end dates around them.
 */
package ir.meldedex.datausage.repository.model

import java.util.Date

data class UsagePerDay(var startDate:Date,var endDate:Date,var day: Int,var total:Long)
