package inject

/** Marks a class that holds provider bodies of the application component. */
interface BindingFactory
