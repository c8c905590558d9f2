/*
 * Marker interface with no members; it declares no operations at all.
 */
package app.account;

public interface HttpClientProvider {
}
