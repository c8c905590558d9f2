/*
 * Two-way classification of a value as primitive or constructed.
 */
package app.parser.types;

public enum ValueKind {
    PRIMITIVE,
    CONSTRUCTED
}
