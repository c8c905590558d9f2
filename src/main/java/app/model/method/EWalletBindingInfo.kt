package app.model.method

import w8.c_2
import java.io.Serializable

class EWalletBindingInfo : Serializable {
    @c_2("bindingType")
    lateinit var bindingType: String
}
