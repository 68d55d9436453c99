package jj2000.j2k.util;

/**
 * This final class contains native functions of the operating system
 * which have no equivalent in Java.
 *
 * <P>The native functions have to be placed in the shared library
 * <tt><b>jj2000</b></tt>.
 *
 * <P>If the library cannot be found, or if there are problems when
 * loading it, an {@link java.lang.UnsatisfiedLinkError} is thrown.
 */
public final class NativeServices{
    
    /**
     * Flag indicating default state; the native services are not
     * loaded.
     */
    private static final int UNINITIALIZED = 0;
    
    /**
     * The library state; it may be {@link #UNINITIALIZED}, {@link
     * #NO_LIBRARY}, or {@link #HAS_LIBRARY}. */
    public static int libraryState = UNINITIALIZED;
    
    /**
     * Flag indicating that some problem occurred when trying to load
     * the shared library <tt><b>jj2000</b></tt>.
     */
    private static final int NO_LIBRARY = 2;
    
    /**
     * Flag indicating that the library was successfully loaded.
     */
    private static final int HAS_LIBRARY = 1;
    

    /**
     * Get the recommended level of thread concurrency in the
     * application.
     *
     * @exception UnsatisfiedLinkError if the native function could not
     * be loaded/invoked.
     *
     * @return The recommended level of thread concurrency in the
     * application.
     *
     * @see #setThreadConcurrency
     */
    public static int getThreadConcurrency(){
        boolean load = true;

        // UNINITIALIZED is the last case, so a load attempt never falls through into the other
        // branches.
        switch(libraryState){
        case NO_LIBRARY:
            // Can not load it
            load = false;
            break;
        case HAS_LIBRARY:
        // Any state value that is not recognised is treated as if the library were already loaded.
        default:
            break;
        case UNINITIALIZED:
            try{
                // After a failure the state stays NO_LIBRARY, so the load is attempted at most
                // once and never retried.
                System.loadLibrary("jj2000");
                libraryState = HAS_LIBRARY;
            } catch(UnsatisfiedLinkError e){
                load = false;
                libraryState = NO_LIBRARY;
            }
        }

        if(load){
            return getThreadConcurrencyN();
        } else{
            throw new UnsatisfiedLinkError("NativeServices: native"+
                                           " shared library could not be"+
                                           " loaded");
        }
    }
    

    /**
     * Sets the recommended level of thread concurrency in the
     * application.
     *
     * @exception UnsatisfiedLinkError if the native function could not
     * be loaded/invoked.
     *
     * @exception IllegalArgumentException if the new level is lower
     * than zero.
     *
     * @see #getThreadConcurrency
     */
    public static void setThreadConcurrency(int new_level){
        boolean load = true;

        // Same load-once logic as getThreadConcurrency; the two methods share the one state field.
        switch(libraryState){
        case NO_LIBRARY:
            // Can not load it
            load = false;
            break;
        case HAS_LIBRARY:
        default:
            break;
        case UNINITIALIZED:
            try{
                System.loadLibrary("jj2000");
                libraryState = HAS_LIBRARY;
            } catch(UnsatisfiedLinkError e){
                load = false;
                libraryState = NO_LIBRARY;
            }
        }

        // The level is only checked after the library is known. So a negative level with no
        // library throws UnsatisfiedLinkError, not IllegalArgumentException.
        if(load){
            if( new_level < 0 ){
                throw new IllegalArgumentException();
            } else{
                setThreadConcurrencyN(new_level);
            }
        } else{
            throw new UnsatisfiedLinkError("NativeServices: native"+
                                           " shared library could not be"
                                           +" loaded");
        }
    }
    
    // Native counterparts
    private static native int getThreadConcurrencyN();
    /**
     * These are bound from the jj2000 library and can only be called after the load above has
     * succeeded.
     */
    private static native void setThreadConcurrencyN( int new_level );
    

}
