package br.com.melmera.orcamento.entity;

import java.io.Serializable;

/**
 * The price of a plan as the billing service gives it: formatted text, amount in micros and
 * currency code.
 */
public class PurchasePrice implements Serializable {

    private String formattedPrice;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public PurchasePrice() {
    }

    public PurchasePrice(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
