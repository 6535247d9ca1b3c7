package br.com.melmera.orcamento.entity.response;

import java.io.Serializable;

/**
 * Body of a server answer: the status the server reports (200 on success) and its message.
 */
public class BaseResponse implements Serializable {

    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
