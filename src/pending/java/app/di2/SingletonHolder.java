package app.di2;

/**
 * Only stores the singleton component; it has no methods.
 */
public final class SingletonHolder  {
  public final AppComponent singletonCImpl;

  public SingletonHolder(AppComponent singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
  }

}
