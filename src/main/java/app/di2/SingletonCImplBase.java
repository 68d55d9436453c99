package app.di2;

/**
 * Groups the singleton component's interfaces; declares no members itself.
 */
public abstract class SingletonCImplBase implements SingletonComponent,
    entrypoints.SingletonEntryPoints.BuilderEntryPoint,
    dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
