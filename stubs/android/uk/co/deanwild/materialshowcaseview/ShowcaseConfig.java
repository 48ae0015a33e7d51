// Stand-in for MaterialShowcaseView (not served on Maven Central): settings a sequence applies to its items (the delay before each is shown, ms).
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay;

    public long getDelay() { return delay; }

    public void setDelay(long delay) { this.delay = delay; }
}
