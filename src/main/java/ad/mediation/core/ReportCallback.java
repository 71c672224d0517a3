/*
 * Marker interface that adds nothing to UpdateInfo beyond a separate type.
 */
package ad.mediation.core;

public interface ReportCallback extends UpdateInfo {
}
