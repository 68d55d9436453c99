package builders;

import ui.ViewModelFactory;

/** Builds the view model component, which maps view model class names to their providers. */
public interface ViewModelBuilder {
  ViewModelFactory.MapEntryPoint build();
}
