/*
 * Lists six token categories with no fields or behavior of their own.
 */
package app.parser.types;

public enum TokenKind {
    BINARY,
    NUMERIC,
    TEXT,
    MIXED,
    DOL,
    TEMPLATE
}
