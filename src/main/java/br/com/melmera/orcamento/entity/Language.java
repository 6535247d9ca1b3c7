package br.com.melmera.orcamento.entity;

import java.io.Serializable;

/**
 * A language the app offers: its code (id), its name as shown to the user and its flag drawable.
 */
public class Language implements Serializable {

    private String id;
    private String label;
    private int icon;

    public Language() {
    }

    public Language(String id, String label, int icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }
}
