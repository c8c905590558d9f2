package app.result

import app.payment.PayResult

/** A pay result kept until the caller takes it. */
class BufferedResult(val result: PayResult)
