package app.di2;

/**
 * Groups the retained component's interfaces; declares no members itself.
 */
public abstract class ActivityRetainedCImplBase implements components.ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3,
    generated.GeneratedComponent {
}
