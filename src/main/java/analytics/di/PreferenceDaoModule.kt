/*
 * Declares no members, and PreferenceDaoFactory takes it as an argument without reading it.
 */
package analytics.di

class PreferenceDaoModule {
}
