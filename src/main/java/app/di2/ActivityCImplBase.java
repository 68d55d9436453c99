/*
 * Gathers the Hilt injector, entry-point and component interfaces that ActivityCImpl implements
 * into one abstract base with no members of its own.
 */
package app.di2;

import com.pritarel.tma.base.activities.BaseActivityHilt_GeneratedInjector;

public abstract class ActivityCImplBase implements BaseActivityHilt_GeneratedInjector,
    ui.ViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.android.components.ActivityComponent,
    dagger.hilt.internal.GeneratedComponent {
}
