/*
 * Declares a generic send of a typed request that reports results to an observer.
 */
package net.garrobex

import analytics.log.RequestCall
import app.observer.ResultObserver
import net.request.Request2

interface RequestSender {

    fun <REQ, RESP> send(
        request: Request2<REQ>,
        clazz: Class<RESP>,
        observer: ResultObserver<RESP>
    ): RequestCall

}
