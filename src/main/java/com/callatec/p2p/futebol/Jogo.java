/*
 * Immutable record of one football match: the two team names, a kickoff timestamp, the tournament
 * id and name, a status code with its text, the channel, the two scores and three logo URLs. Every
 * field is set once by the constructor and exposed through getters. It implements Serializable,
 * and all its fields are primitives, String or Integer. It does not override equals or hashCode,
 * so equality is identity.
 */
package com.callatec.p2p.futebol;

import java.io.Serializable;

public class Jogo implements Serializable {
    private final int id;
    private final String casa;
    private final String visitante;
    /**
     * JogoAdapter multiplies this by 1000 to get milliseconds, so it is read as seconds since the
     * epoch.
     */
    private final long timestamp;
    private final int torneioId;
    private final String torneioNome;
    private final int p1;
    private final int p2;

    /**
     * JogoAdapter treats 0 as not started and 100 as finished, and shows statusDescricao for any
     * other code.
     */
    private final int statusCode; // código numérico do status da partida
    private final String statusDescricao; // descrição correspondente ao status

    private final String canal;

    /**
     * Boxed so a missing score can be null; JogoAdapter shows "-" in its place.
     */
    private final Integer placarCasa;
    private final Integer placarVisitante;

    /**
     * JogoAdapter loads these only when they are non-empty and clears the image otherwise.
     */
    private final String casaLogoUrl;
    private final String visitanteLogoUrl;
    private final String canalLogoUrl;

    public Jogo(int id, String casa, String visitante,
                long timestamp, int torneioId, String torneioNome,
                int p1, int p2,
                int statusCode, String statusDescricao,
                String canal,
                Integer placarCasa, Integer placarVisitante,
                String casaLogoUrl, String visitanteLogoUrl, String canalLogoUrl) {

        this.id = id;
        this.casa = casa;
        this.visitante = visitante;
        this.timestamp = timestamp;
        this.torneioId = torneioId;
        this.torneioNome = torneioNome;

        this.p1 = p1;
        this.p2 = p2;

        this.statusCode = statusCode;
        this.statusDescricao = statusDescricao;

        this.canal = canal;

        this.placarCasa = placarCasa;
        this.placarVisitante = placarVisitante;

        this.casaLogoUrl = casaLogoUrl;
        this.visitanteLogoUrl = visitanteLogoUrl;
        this.canalLogoUrl = canalLogoUrl;
    }

    public int getId() {
        return id;
    }

    public String getCasa() {
        return casa;
    }

    public String getVisitante() {
        return visitante;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTorneioId() {
        return torneioId;
    }

    public String getTorneioNome() {
        return torneioNome;
    }

    public int getP1() {
        return p1;
    }

    public int getP2() {
        return p2;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDescricao() {
        return statusDescricao;
    }

    public String getCanal() {
        return canal;
    }

    public Integer getPlacarCasa() {
        return placarCasa;
    }

    public Integer getPlacarVisitante() {
        return placarVisitante;
    }

    public String getCasaLogoUrl() {
        return casaLogoUrl;
    }

    public String getVisitanteLogoUrl() {
        return visitanteLogoUrl;
    }

    public String getCanalLogoUrl() {
        return canalLogoUrl;
    }
}
