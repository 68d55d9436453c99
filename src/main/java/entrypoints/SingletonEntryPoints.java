package entrypoints;

/** Entry points of the singleton component. */
public final class SingletonEntryPoints {
  private SingletonEntryPoints() {
  }

  /** Builders of the singleton's child components besides the retained one; none is used yet. */
  public interface BuilderEntryPoint {
  }
}
