/*
 * Declares the method a component calls to inject an HtmlPageFragment's fields.
 */
package com.fenletix.logbook.feature.help;

public interface HtmlPageFragment_GeneratedInjector {
  void injectHtmlPageFragment(HtmlPageFragment htmlPageFragment);
}
