/*
 * Component entry point that Hilt_PremiumSubscriptionFragment casts to when it injects the
 * fragment.
 */
package com.fenletix.logbook.feature.billing.ui;

public interface PremiumSubscriptionFragment_GeneratedInjector {
  void injectPremiumSubscriptionFragment(PremiumSubscriptionFragment premiumSubscriptionFragment);
}
