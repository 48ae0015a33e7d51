/*
 * Fills three fields of a PremiumSubscriptionFragment, namely persistence helper, billing concern
 * and activity, from Dagger providers. The constructor stores the providers. injectMembers reads
 * each one once per call and passes the values to public static setters, which assign the fields
 * directly. Each setter can also be called alone to set one field.
 */
package com.fenletix.logbook.feature.billing.ui;

import android.app.Activity;

import com.fenletix.android.persistence.PersistenceHelper;
import com.fenletix.logbook.feature.billing.BillingConcern;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PremiumSubscriptionFragment_MembersInjector implements MembersInjector<PremiumSubscriptionFragment> {
  private final Provider<PersistenceHelper> persistenceHelperProvider;

  /**
   * The provider supplies the nested BillingConcern.Fragment type, not BillingConcern itself, and
   * its value is stored in the fragment's billingConcern field.
   */
  private final Provider<BillingConcern.Fragment> billingConcernProvider;

  private final Provider<Activity> activityProvider;

  public PremiumSubscriptionFragment_MembersInjector(
      Provider<PersistenceHelper> persistenceHelperProvider,
      Provider<BillingConcern.Fragment> billingConcernProvider,
      Provider<Activity> activityProvider) {
    this.persistenceHelperProvider = persistenceHelperProvider;
    this.billingConcernProvider = billingConcernProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public void injectMembers(PremiumSubscriptionFragment instance) {
    // The setters are independent plain assignments, so the order only matters if a provider's
    // get() has side effects.
    injectPersistenceHelper(instance, persistenceHelperProvider.get());
    injectBillingConcern(instance, billingConcernProvider.get());
    injectActivity(instance, activityProvider.get());
  }

  public static void injectPersistenceHelper(PremiumSubscriptionFragment instance,
      PersistenceHelper persistenceHelper) {
    // Direct field writes like this one need the fragment's fields to be accessible from this
    // package.
    instance.persistenceHelper = persistenceHelper;
  }

  public static void injectBillingConcern(PremiumSubscriptionFragment instance,
      BillingConcern.Fragment billingConcern) {
    instance.billingConcern = billingConcern;
  }

  public static void injectActivity(PremiumSubscriptionFragment instance, Activity activity) {
    instance.activity = activity;
  }
}
