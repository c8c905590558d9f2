/*
 * Declares a memberless gateway interface implemented by PaySdkCoreGatewayImpl.
 */
package payment9

interface PaySdkCoreGateway
