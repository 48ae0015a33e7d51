// Stand-in for MaterialShowcaseView (not served on Maven Central): told when a showcase is shown and dismissed.
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView view, MSAction action);

    void onShowcaseDismissed(MaterialShowcaseView view, MSAction action);
}
