// Stand-in for MaterialShowcaseView (not served on Maven Central): the shapes a showcase can highlight with.
package uk.co.deanwild.materialshowcaseview.shape;

public enum Shapes { NO_SHAPE, CIRCLE, OVAL, RECTANGLE }
