/*
 * Callback reporting that an item moved between two list positions.
 */
package br.com.melmera.orcamento.helpers.util;

public interface CustomOnItemMove {

    void onMove(int oldPosition, int newPosition);
}
