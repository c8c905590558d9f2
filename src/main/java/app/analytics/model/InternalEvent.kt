package app.analytics.model

data class InternalEvent(
    val mmEvent : InternalMMEvent = InternalMMEvent(),  // Instantiate the MM event class
    val meta: InternalMeta = InternalMeta()  // Instantiate the client metadata class
)
