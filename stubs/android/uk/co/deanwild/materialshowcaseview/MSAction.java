// Stand-in for MaterialShowcaseView (not served on Maven Central): what closed or opened a showcase.
package uk.co.deanwild.materialshowcaseview;

public enum MSAction { NEXT, PREVIOUS, CLOSE }
