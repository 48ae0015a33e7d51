/*
 * Fills a GoogleMapFragment's persistence helper, help concern and map plugin fields from three
 * providers held since construction. injectMembers takes one value from each provider per call and
 * routes it through a public static setter, so the same assignments can also be made with values
 * obtained without a provider.
 */
package com.fenletix.android.google_map;

import com.fenletix.android.persistence.PersistenceHelper;
import com.fenletix.logbook.feature.help.HelpConcern;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleMapFragment_MembersInjector implements MembersInjector<GoogleMapFragment> {
  /**
   * Providers are only stored here; none is queried until injectMembers runs.
   */
  private final Provider<PersistenceHelper> persistenceHelperProvider;

  private final Provider<HelpConcern> helpConcernProvider;

  private final Provider<GoogleMapPlugin> googleMapPluginProvider;

  public GoogleMapFragment_MembersInjector(Provider<PersistenceHelper> persistenceHelperProvider,
      Provider<HelpConcern> helpConcernProvider,
      Provider<GoogleMapPlugin> googleMapPluginProvider) {
    this.persistenceHelperProvider = persistenceHelperProvider;
    this.helpConcernProvider = helpConcernProvider;
    this.googleMapPluginProvider = googleMapPluginProvider;
  }

  @Override
  public void injectMembers(GoogleMapFragment instance) {
    // Fields are set in a fixed order: persistence helper, help concern, then map plugin; a
    // provider that throws leaves the later fields unset.
    injectPersistenceHelper(instance, persistenceHelperProvider.get());
    injectHelpConcern(instance, helpConcernProvider.get());
    injectGoogleMapPlugin(instance, googleMapPluginProvider.get());
  }

  public static void injectGoogleMapPlugin(GoogleMapFragment instance,
      GoogleMapPlugin googleMapPlugin) {
    // The field is written directly, so it must be visible to this class in the same package.
    instance.googleMapPlugin = googleMapPlugin;
  }

  public static void injectHelpConcern(GoogleMapFragment instance, HelpConcern helpConcern) {
    instance.helpConcern = helpConcern;
  }

  public static void injectPersistenceHelper(GoogleMapFragment instance,
      PersistenceHelper persistenceHelper) {
    instance.persistenceHelper = persistenceHelper;
  }
}
