// Stand-in for the promo SDK's interstitial event callback (Google Mobile Ads interstitials). The
// app only hands one over; nothing is ever shown to report on.
package promo.lib.ads.core.admob;

public abstract class ApiLogger {
}
