/*
 * Collects the Hilt interfaces the activity-retained component must satisfy into one abstract base
 * for ActivityRetainedCImpl: the retained component, the activity component builder entry point
 * and the retained lifecycle entry point.
 */
package app.di2;

public abstract class ActivityRetainedCImplBase implements dagger.hilt.android.components.ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
