/* Stand-in for the mobile ads service's own network adapter: only names where a request's extras go. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
