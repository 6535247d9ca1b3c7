/*
 * Serializable holder pairing three paging counters with a User that starts as a fresh instance
 * rather than null.
 */
package br.com.melmera.orcamento.entity.response;

import br.com.melmera.orcamento.entity.User;

import java.io.Serializable;

public class DataReturn implements Serializable{

    private int page;
    private int totalItems;
    private int totalPages;
    private User usuario = new User();

    public User getUsuario() {
        return usuario;
    }

    public void setUsuario(User usuario) {
        this.usuario = usuario;
    }

}
