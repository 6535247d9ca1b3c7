/*
 * Names three stock types, STOCKIN, STOCKOUT and BALANCE, declared Serializable.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

public enum StockType implements Serializable {

    STOCKIN,
    STOCKOUT,
    BALANCE;
}
