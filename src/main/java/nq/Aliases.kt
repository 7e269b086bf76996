package nq

/** The app's name for Disposable. */
typealias b_2 = io.reactivex.disposables.Disposable
