/*
 * Lists six input kinds, with UNKNOWN beside the specific formats.
 */
package inputmask

enum class InputKind {

    CARD, CARD_DATE, PHONE, BILL, DATE, UNKNOWN
}
