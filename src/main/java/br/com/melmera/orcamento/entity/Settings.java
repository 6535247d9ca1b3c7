/*
 * Keeps app-wide preferences in one serializable object: audio and vibration notification flags, a
 * flag for the create-shopping-list tutorial and an int csvDelimiters value.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

public class Settings implements Serializable {

    private boolean notificacaoAudio;
    private boolean notificacaoVibrar;
    private boolean tutorialCreateShoppingList;
    private int csvDelimiters;

    /**
     * Defaults: both notification flags on, csvDelimiters 1, tutorial flag off.
     */
    public Settings() {
        this.notificacaoAudio = true;
        this.notificacaoVibrar = true;
        this.csvDelimiters = 1;

        this.tutorialCreateShoppingList = false;
    }

    /**
     * Puts the tutorial flag back to its constructor default, false, leaving the other fields
     * unchanged.
     */
    public void resetTutorial() {
        this.tutorialCreateShoppingList = false;
    }

    public boolean isNotificacaoAudio() {
        return this.notificacaoAudio;
    }

    public void setNotificacaoAudio(boolean notificacaoAudio) {
        this.notificacaoAudio = notificacaoAudio;
    }

    public boolean isNotificacaoVibrar() {
        return this.notificacaoVibrar;
    }

    public void setNotificacaoVibrar(boolean notificacaoVibrar) {
        this.notificacaoVibrar = notificacaoVibrar;
    }

    public boolean isTutorialCreateShoppingList() {
        return this.tutorialCreateShoppingList;
    }

    public void setTutorialCreateShoppingList(boolean tutorialCreateShoppingList) {
        this.tutorialCreateShoppingList = tutorialCreateShoppingList;
    }

    public int getCsvDelimiters() {
        return csvDelimiters;
    }

    /**
     * Stores any int as given; no range check is made.
     */
    public void setCsvDelimiters(int csvDelimiters) {
        this.csvDelimiters = csvDelimiters;
    }
}
