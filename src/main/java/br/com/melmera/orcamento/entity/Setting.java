/*
 * Holds one settings row: a numeric id, an icon and a label, plus optional extras such as a value
 * text, a right-side icon, a text color, or a toggle with its checked state. Each constructor
 * fills a different subset of these. Fields a constructor skips stay null when they are Integer or
 * String, and false when they are booleans.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

public class Setting implements Serializable {

    private Integer id;
    private Integer icon;
    private Integer iconRight;
    private String label;
    private String value;
    /**
     * Integer, so null means no color was given; apart from setColorText, only the six-argument
     * constructor sets it.
     */
    private Integer colorText;
    private boolean isBoolean;
    private boolean isChecked;

    public Setting(Integer id, Integer icon, String label) {
        this.id = id;
        this.icon = icon;
        this.label = label;
    }

    public Setting(Integer id, Integer icon, String label, String value) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
    }

    public Setting(Integer id, Integer icon, String label, String value, Integer iconRight) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.iconRight = iconRight;
    }

    /**
     * colorText arrives as int and is boxed into the Integer field, so it is never null after this
     * constructor.
     */
    public Setting(Integer id, Integer icon, String label, String value, Integer iconRight, int colorText) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.iconRight = iconRight;
        this.colorText = colorText;
    }


    /**
     * Leaves value null, unlike the five-argument form that takes both value and iconRight.
     */
    public Setting(Integer id, Integer icon, String label, Integer iconRight) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.iconRight = iconRight;
    }

    /**
     * Sole constructor that sets the flags; value, iconRight and colorText stay null here.
     */
    public Setting(Integer id, Integer icon, String label, boolean isBoolean, boolean isChecked) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.isBoolean = isBoolean;
        this.isChecked = isChecked;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads a primitive field, so it returns false when neither the toggle constructor nor
     * setBoolean was used.
     */
    public boolean isBoolean() {
        return this.isBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        this.isBoolean = aBoolean;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public Integer getIconRight() {
        return iconRight;
    }

    public void setIconRight(Integer iconRight) {
        this.iconRight = iconRight;
    }

    public Integer getColorText() {
        return colorText;
    }

    public void setColorText(Integer colorText) {
        this.colorText = colorText;
    }
}
