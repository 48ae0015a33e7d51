/*
 * Declares the single entry point that fills in an ApiKeyDialog's injected fields.
 */
package com.fenletix.logbook.feature.tiles;

public interface ApiKeyDialog_GeneratedInjector {
  void injectApiKeyDialog(ApiKeyDialog apiKeyDialog);
}
