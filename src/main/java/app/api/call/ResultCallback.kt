package app.api.call

/** An ApiCallback that needs only the result. */
abstract class ResultCallback<T> : ApiCallback<T>
