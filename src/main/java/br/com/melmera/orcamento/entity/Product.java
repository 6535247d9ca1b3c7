/*
 * Models one product line with three kinds of data. There are descriptive text fields, a price and
 * quantity that getTotal multiplies, and a status that the updateValues methods of Inventory and
 * Order count. Identity rests on codigoBarra alone, and equals and hashCode must keep using that
 * same field so that hash-based collections and list lookups agree. All other members are plain
 * get/set pairs.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * A product read by barcode, kept in a list with its quantity, price and status. Two products are
 * equal when their barcodes (codigoBarra) are equal, so list lookups find a product by its code.
 */
public class Product implements Serializable {

    private String uid;
    private String userUid;
    /**
     * codigoBarra is the only field equals and hashCode read. Changing it on a product that is
     * already in a HashSet, or used as a HashMap key, leaves that entry under the old hash, where
     * lookups miss it.
     */
    private String codigoBarra;
    private String productCode;
    private String nome;
    private String marca;
    private String fabricante;
    private String pais;
    private String tipo;
    private String descricao;
    private String categoria;
    private String foto;
    private String fotoBase64;
    /**
     * precoMedio is kept as text, while preco is a double; only preco enters getTotal.
     */
    private String precoMedio;
    private String note;
    /**
     * preco and quantidade default to 0.0 and 0, so a product with either one unset has a total of
     * 0.
     */
    private double preco;
    private int quantidade;
    private long timestamp;
    private boolean weight;
    private boolean ativo;
    /**
     * notFound is separate from productStatus. The counts in Inventory and Order read only
     * productStatus, so setting this flag alone does not change them.
     */
    private boolean notFound;
    private boolean userProduct;
    /**
     * Starts as AVALIABLE, so the list screens can always compare the status.
     */
    private ProductStatus productStatus = ProductStatus.AVALIABLE;

    public Product() {
    }

    /**
     * Price times quantity.
     */
    public float getTotal() {
        // The double product is narrowed to float, which holds about seven significant digits. For
        // example, preco 2.5 and quantidade 4 give 10.0f, which the callers then add into a
        // double.
        return (float) (preco * quantidade);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, and it lets a subclass instance compare equal to a Product
        // with the same barcode.
        if (!(o instanceof Product)) return false;
        // Objects.equals treats two null barcodes as equal, so two products without a code count
        // as the same product.
        return Objects.equals(codigoBarra, ((Product) o).codigoBarra);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null barcode, which stays consistent with equals treating
        // null barcodes as equal.
        return Objects.hashCode(codigoBarra);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getCodigoBarra() {
        return codigoBarra;
    }

    public void setCodigoBarra(String codigoBarra) {
        this.codigoBarra = codigoBarra;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getFabricante() {
        return fabricante;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getFotoBase64() {
        return fotoBase64;
    }

    public void setFotoBase64(String fotoBase64) {
        this.fotoBase64 = fotoBase64;
    }

    public String getPrecoMedio() {
        return precoMedio;
    }

    public void setPrecoMedio(String precoMedio) {
        this.precoMedio = precoMedio;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getPreco() {
        return preco;
    }

    public void setPreco(double preco) {
        this.preco = preco;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isWeight() {
        return weight;
    }

    public void setWeight(boolean weight) {
        this.weight = weight;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isNotFound() {
        return notFound;
    }

    public void setNotFound(boolean notFound) {
        this.notFound = notFound;
    }

    public boolean isUserProduct() {
        return userProduct;
    }

    public void setUserProduct(boolean userProduct) {
        this.userProduct = userProduct;
    }

    public ProductStatus getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(ProductStatus productStatus) {
        this.productStatus = productStatus;
    }
}
