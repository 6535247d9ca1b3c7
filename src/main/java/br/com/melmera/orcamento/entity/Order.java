/*
 * Models one shopping order as a bean whose totals are derived from its product lines. Callers
 * edit produtoCompraList and then call updateValues, which rewrites valorTotal and the three
 * status counts. The getters only return stored values, so the totals are stale until updateValues
 * runs again. Unlike Inventory, it records an hour (hora), has no numeric id and splits the lines
 * into available, found and not found.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shopping order: its details, its product lines and the totals that updateValues works out
 * from those lines.
 */
public class Order implements Serializable {

    private String uid;
    private String userUid;
    private String nome;
    private String local;
    private String note;
    private String data;
    private String hora;
    private Place place;
    /**
     * Starts empty, so an order built with the no-arg constructor totals to zero. The full
     * constructor replaces it with the caller's list, which may be null.
     */
    private List<Product> produtoCompraList = new ArrayList<>();
    private double valorTotal;
    private int itensAvaliable;
    private int itensFound;
    private int itensNotFound;
    private boolean ativo;
    private boolean archived;
    private boolean check;

    public Order() {
    }

    /**
     * The list is kept by reference, so products the caller adds to it belong to the order.
     */
    public Order(String userUid, String nome, String local, String note, String data, String hora,
                 List<Product> produtoCompraList) {
        // uid and place are not set here and stay null until their setters run. The totals also
        // stay 0 until updateValues is called.
        this.userUid = userUid;
        this.nome = nome;
        this.local = local;
        this.note = note;
        this.data = data;
        this.hora = hora;
        this.produtoCompraList = produtoCompraList;
    }

    /**
     * Recomputes the total value (sum of the line totals) and how many lines are still available,
     * found and not found, from the current product list.
     */
    public void updateValues() {
        // All four values restart at zero, so the method can be called after every edit without
        // double counting.
        valorTotal = 0;
        itensAvaliable = 0;
        itensFound = 0;
        itensNotFound = 0;
        // With a null list the order reads as empty: value 0 and every count 0.
        if (produtoCompraList == null) return;
        for (Product p : produtoCompraList) {
            // Each line adds price × quantity. For example, 3 × 2.00 plus 1 × 5.00 gives 11.0.
            valorTotal += p.getTotal();
            // Each line falls into exactly one of the three counts, so after this method returns,
            // itensFound + itensNotFound + itensAvaliable equals the list size. A null status
            // lands in itensAvaliable.
            if (p.getProductStatus() == ProductStatus.FOUND) itensFound++;
            else if (p.getProductStatus() == ProductStatus.NOT_FOUND) itensNotFound++;
            else itensAvaliable++;
        }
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

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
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

    public int getItensAvaliable() {
        return itensAvaliable;
    }

    public void setItensAvaliable(int itensAvaliable) {
        this.itensAvaliable = itensAvaliable;
    }

    public int getItensFound() {
        return itensFound;
    }

    public void setItensFound(int itensFound) {
        this.itensFound = itensFound;
    }

    public int getItensNotFound() {
        return itensNotFound;
    }

    public void setItensNotFound(int itensNotFound) {
        this.itensNotFound = itensNotFound;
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
