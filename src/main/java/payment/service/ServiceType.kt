/*
 * Kind of service being paid: bill, phone, or unknown.
 */
package payment.service

enum class ServiceType {
    BILL, PHONE, UNKNOWN
}
