package br.com.melmera.orcamento.entity.response;

import java.io.Serializable;

/**
 * A server answer that also carries data, such as the updated user.
 */
public class BaseReturn extends BaseResponse implements Serializable {

    private DataReturn data;

    public DataReturn getData() {
        return data;
    }

    public void setData(DataReturn data) {
        this.data = data;
    }
}
