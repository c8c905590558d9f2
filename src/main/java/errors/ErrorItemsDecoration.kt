package errors

import androidx.recyclerview.widget.RecyclerView

/** The decoration of the error details list; the lines are drawn as they are. */
internal class ErrorItemsDecoration : RecyclerView.ItemDecoration()
