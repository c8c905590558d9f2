/*
 * An empty Dagger module: including it adds no bindings to a component.
 */
package analytics.di

import dagger.Module

@Module
class NetworkModule
