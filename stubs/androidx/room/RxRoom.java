// Stand-in for androidx.room:room-rxjava2 (not served by the registry here): the one member that the
// DAOs call, written for this app. It runs the query now and again each time Room's invalidation
// tracker reports a change in one of the observed tables.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public final class RxRoom {
  private RxRoom() {
  }

  public static <T> Flowable<T> createFlowable(final RoomDatabase database, final String[] tableNames,
      final Callable<T> callable) {
    return Flowable.<Object>create(emitter -> {
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
        @Override
        public void onInvalidated(Set<String> tables) {
          if (!emitter.isCancelled()) {
            emitter.onNext(Boolean.TRUE);
          }
        }
      };
      database.getInvalidationTracker().addObserver(observer);
      emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
      emitter.onNext(Boolean.TRUE);
    }, BackpressureStrategy.LATEST).map(signal -> callable.call());
  }
}
