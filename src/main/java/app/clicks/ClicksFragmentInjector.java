package app.clicks;

/** Injector of the click-handling fragments. */
public interface ClicksFragmentInjector {
  void injectClicksFragment();
}
