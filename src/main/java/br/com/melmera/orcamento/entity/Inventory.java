/*
 * Models one inventory count as a bean whose totals are derived from its product lines. Callers
 * change produtoCompraList, either through the live list the getter returns or through the setter,
 * and then call updateValues. That call overwrites valorTotal, quantidadeTotal and itensAvaliable
 * from the lines. Until it runs, the totals keep whatever was last computed or set, since no
 * getter recomputes them. Each line supplies its total, quantity and status through Product.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An inventory count: its details, its product lines and the totals that updateValues works out
 * from those lines.
 */
public class Inventory implements Serializable {

    private int id;
    private String uid;
    private String userUid;
    private String nome;
    private String local;
    private String note;
    private String data;
    private Place place;
    /**
     * Starts as an empty list, so updateValues on a new inventory gives all totals 0. The setter
     * can replace it with null, which updateValues also accepts.
     */
    private List<Product> produtoCompraList = new ArrayList<>();
    private double valorTotal;
    private int quantidadeTotal;
    private int itensAvaliable;
    private boolean ativo;
    private boolean archived;
    private boolean check;

    public Inventory() {
    }

    /**
     * Recomputes the total value, the total quantity and how many lines are still available from
     * the current product list.
     */
    public void updateValues() {
        // Resetting first means repeated calls don't add up: each call counts the current list
        // from zero.
        valorTotal = 0;
        quantidadeTotal = 0;
        itensAvaliable = 0;
        // A null list leaves all three totals at 0 instead of throwing.
        if (produtoCompraList == null) return;
        for (Product p : produtoCompraList) {
            // Example: lines of 2 × 3.50 and 1 × 10.00 give valorTotal 17.0 and, on the next line,
            // quantidadeTotal 3.
            valorTotal += p.getTotal();
            quantidadeTotal += p.getQuantidade();
            // Any status other than FOUND and NOT_FOUND counts as still available. That includes
            // the AVALIABLE default a new Product starts with, and also a null status, since null
            // differs from both.
            if (p.getProductStatus() != ProductStatus.FOUND && p.getProductStatus() != ProductStatus.NOT_FOUND) {
                itensAvaliable++;
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public List<Product> getProdutoCompraList() {
        return produtoCompraList;
    }

    public void setProdutoCompraList(List<Product> produtoCompraList) {
        this.produtoCompraList = produtoCompraList;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public int getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setQuantidadeTotal(int quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    public int getItensAvaliable() {
        return itensAvaliable;
    }

    public void setItensAvaliable(int itensAvaliable) {
        this.itensAvaliable = itensAvaliable;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
