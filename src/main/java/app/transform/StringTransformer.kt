/*
 * A single-method contract that maps one string to another, with the mapping left to
 * implementations.
 */
package app.transform

interface StringTransformer {
    fun transform(data : String) : String
}
