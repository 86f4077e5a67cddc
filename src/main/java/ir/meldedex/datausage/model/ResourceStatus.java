/*
 * The three states a Resource can report: success, error, or still loading.
 */
package ir.meldedex.datausage.model;

public enum ResourceStatus {
  SUCCESS,
  ERROR,
  LOADING
}
