package fragments;

/** Injects the fragments that take no members. */
public interface FragmentInjector {
  void injectFragment();
}
