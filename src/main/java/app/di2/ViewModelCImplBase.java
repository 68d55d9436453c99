/*
 * Marks the view model component as a map entry point and a generated component, leaving
 * getViewModelMap to ViewModelMapBuilder.
 */
package app.di2;

public abstract class ViewModelCImplBase implements ui.ViewModelFactory.MapEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
