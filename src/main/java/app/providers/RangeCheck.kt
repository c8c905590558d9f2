package app.providers

import android.annotation.SuppressLint
import app.model.Scale

/** True when this step is at or after [added] and, if [removed] is given, before it. */
@SuppressLint("DiscouragedApi")
fun Scale.Step.isInAddedRange(added: Scale.Step, removed: Scale.Step?): Boolean =
    this.value() >= added.value() && (removed == null || this.value() < removed.value())
