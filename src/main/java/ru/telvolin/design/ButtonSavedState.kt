/*
 * Carries a button's enabled flag and an integer mode through view state saving: writeToParcel
 * appends them after the parent state, and the parcel constructor reads them back in that same
 * order, so both sides must change together.
 */
package ru.telvolin.design

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.RequiresApi

internal open class ButtonSavedState : View.BaseSavedState {
    var isEnabled: Boolean = true
    var mode: Int = -1

    @RequiresApi(Build.VERSION_CODES.N)
    constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
        // Any nonzero byte restores as enabled.
        isEnabled = source.readByte() != 0.toByte()
        mode = source.readInt()
    }

    constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeByte(if (isEnabled) 1 else 0)
        out.writeInt(mode)
    }

    companion object {
        @JvmField
        val CREATOR = @RequiresApi(Build.VERSION_CODES.N) object : Parcelable.ClassLoaderCreator<ButtonSavedState> {
            // Both variants route to the same constructor; this one passes a null loader.
            override fun createFromParcel(source: Parcel): ButtonSavedState = ButtonSavedState(source, null)

            override fun createFromParcel(source: Parcel, loader: ClassLoader): ButtonSavedState =
                ButtonSavedState(source, loader)

            override fun newArray(size: Int): Array<ButtonSavedState?> = arrayOfNulls(size)
        }
    }
}
