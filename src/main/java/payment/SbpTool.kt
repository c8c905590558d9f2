/*
 * Has no fields, so Gson writes an instance as an empty JSON object.
 */
package payment

class SbpTool() {

}
