/*
 * Combines SingletonComponent with the builder entry point and the activity-retained builder entry
 * point into the abstract base for the singleton-level component.
 */
package app.di2;

public abstract class SingletonCImplBase implements SingletonComponent,
    entrypoints.SingletonEntryPoints.BuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
