/*
 * Holds one contact's name, phone number and an optional image URI.
 */
package app.contacts

class Contact (
    val name: String,
     val phone:String,
    val imageUri: String?

)
