package app.model

interface Scale {
    interface Step {
        fun value(): Int
    }
}
