/*
 * Bundles the injectors for both base fragment types, two further fragment injectors, the view
 * model factory entry point and the Hilt fragment component markers into the abstract base that
 * FragmentCImpl completes.
 */
package app.di2;

import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt_GeneratedInjector;
import com.pritarel.tma.base.fragments.BaseFragmentHilt_GeneratedInjector;

public abstract class FragmentCImplBase implements BaseFragmentHilt_GeneratedInjector,
    BaseDialogFragmentHilt_GeneratedInjector,
    app.clicks.ClicksFragmentInjector,
    fragments.FragmentInjector,
    ui.ViewModelFactories.FragmentEntryPoint,
    dagger.hilt.android.components.FragmentComponent,
    dagger.hilt.internal.GeneratedComponent {
}
