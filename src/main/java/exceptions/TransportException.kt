package exceptions

import java.io.IOException

/** The link to the card was lost while a command was exchanged. */
class TransportException(message: String?) : IOException(message)
