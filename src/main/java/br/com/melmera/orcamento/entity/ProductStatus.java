/*
 * Lists three product states; the enum is declared Serializable explicitly.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

public enum ProductStatus implements Serializable {
    AVALIABLE,
    FOUND,
    NOT_FOUND;
}
