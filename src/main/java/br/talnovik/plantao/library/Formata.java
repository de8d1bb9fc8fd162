package br.talnovik.plantao.library;

/**
 * Month names, 1-based: stMesA[3] is "Março".
 */
public class Formata {

    public static final String[] stMesA = {"", "Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};
}
