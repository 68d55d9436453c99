package app.di2;

/** The application component as the Application sees it. */
public interface SingletonComponent {
  void injectApplication();
}
