/*
 * Receives one asynchronous request's outcome: a parsed result, an unauthorized status or an
 * error.
 */
package br.com.melmera.orcamento.repository.remote.api.webservice;

public interface ICallbackRequest<T> {
    void onSuccess(T response);

    void onUnauthorized(int status, String message);

    void onError(int status, String message);
}
