/*
 * Empty Serializable class, so an instance carries no data beyond its type.
 */
package app.payment

import java.io.Serializable

class LewisOptions : Serializable
