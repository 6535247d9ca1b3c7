package br.com.melmera.orcamento.repository.remote.api.retrofit;

/**
 * Error body of an API call, or the HTTP status code and reason phrase when the body gives none.
 */
public class ApiError {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
