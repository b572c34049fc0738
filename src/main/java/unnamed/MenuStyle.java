/*
 * Chooses the fill of a service menu button: accent, plain palette colours, or danger.
 */
package unnamed;

public enum MenuStyle {
    PRIMARY, NORMAL, DANGER
}
