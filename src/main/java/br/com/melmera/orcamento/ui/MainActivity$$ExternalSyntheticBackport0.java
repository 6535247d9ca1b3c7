/*
 * Declares an empty final class with no members and no behavior.
 */
package br.com.melmera.orcamento.ui;

public final class MainActivity$$ExternalSyntheticBackport0 {}
