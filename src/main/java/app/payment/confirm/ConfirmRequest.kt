package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class ConfirmRequest(@SerializedName("confirmInput") private val confirmInput: ConfirmInput)
