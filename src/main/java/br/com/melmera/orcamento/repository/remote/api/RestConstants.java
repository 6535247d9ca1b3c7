/*
 * Collects the REST constants shared by the API layer: header and parameter names, HTTP and
 * application status codes, and a timeout in milliseconds. toRequestBody wraps a string as a
 * text/plain body for the multipart form fields that RetrofitServiceApi sends through @PartMap.
 */
package br.com.melmera.orcamento.repository.remote.api;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Esta class tem a finalidade de conter as constantes
 * REST. Tiver constantes devem estar aqui, comentadas e bem explicadas.
 */
public class RestConstants {

    // CONST
    public static final int TIMEOUT = 90000;

    // PARAM 
    public static final String PARAM_CONTENT_TYPE_JSON = "application/json";
    public static final String PARAM_HEADER_CONTENT_TYPE = "Content-Type";
    public static final String PARAM_HEADER_ACCESS_TOKEN = "accessToken";
    public static final String PARAM_HEADER_USER_ID = "userId";
    public static final String PARAM_STATUS_TYPE = "statusType";
    public static final String PARAM_ID = "id";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_HEADER_AUTHORIZATION = "Authorization";

    // HTTP CODE
    public static final int CODE_SUCCESS = 200;
    /**
     * 700 and 900 lie outside the standard HTTP status range of 100 to 599, so they can only come
     * from the server's own codes.
     */
    public static final int CODE_204 = 204;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_APP_ERROR = 900;
    public static final int CODE_SOCIAL_EMAIL_NOT_FOUND = 700;

    // HTTP EXPRA
    public static final int CODE_SERVER_ERROR = 500;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_NOT_ACCEPTABLE = 406;

    /**
     * A null value becomes an empty string, so toRequestBody(null) still yields a zero-length
     * text/plain part instead of failing.
     */
    public static RequestBody toRequestBody(String value) {
        if (value == null) {
            value = "";
        }
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

}
