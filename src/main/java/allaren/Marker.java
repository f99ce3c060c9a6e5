/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package allaren;

public class Marker {
}
