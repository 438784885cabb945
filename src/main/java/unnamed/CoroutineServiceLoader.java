/*
 * Each static method returns an iterator over a one-element list holding a newly constructed
 * provider, so repeated calls never share instances.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import platform.coroutines.android.AndroidMainDispatcherFactory;

// Fixed provider lists used in place of ServiceLoader lookups.
public final class CoroutineServiceLoader {
  /**
   * The raw Iterator yields exactly one handler; Arrays.asList gives a fixed-size list, so calling
   * remove on it is unsupported.
   */
  public static Iterator exceptionHandlers() {
    try {
      return Arrays
          .<CoroutineExceptionHandler>asList(new AndroidExceptionPreHandler())
          .iterator();
    } catch (Throwable ex) {
      // Any construction failure becomes a ServiceConfigurationError, the error ServiceLoader
      // raises, keeping the original throwable as its cause.
      throw new ServiceConfigurationError(ex.getMessage(), ex);
    }
  }

  public static Iterator mainDispatcherFactories() {
    try {
      return Arrays
          .<MainDispatcherFactory>asList(new AndroidMainDispatcherFactory())
          .iterator();
    } catch (Throwable ex) {
      throw new ServiceConfigurationError(ex.getMessage(), ex);
    }
  }
}
