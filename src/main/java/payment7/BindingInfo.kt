/*
 * Wraps a card binding type in a serializable value object.
 */
package payment7

import java.io.Serializable

class BindingInfo (
    val bindingType: CardBindingType
): Serializable
