/*
 * For a null view, of gives an empty Optional and from gives an Observable that completes without
 * emitting, so later steps are skipped.
 */
package unnamed;

import java.util.Optional;

import io.reactivex.Observable;

/** Null-safe wrappers for views a layout may lack. */
public final class RxViews {
    private RxViews() {
    }

    public static <T> Optional<T> of(T view) {
        return Optional.ofNullable(view);
    }

    public static <T> Observable<T> from(T view) {
        return view == null ? Observable.empty() : Observable.just(view);
    }
}
