/*
 * Wraps a service list so it can be serialized as one object.
 */
package app.model.service

import java.io.Serializable

class ServiceList(val services: List<SimpleServiceParams>) : Serializable
