/*
 * Immutable tournament holding an id, a required name, a required list of Jogo, and an optional
 * logo URL. The three-argument constructor leaves logoUrl null, while the four-argument one takes
 * it as given. The list is stored by reference, not copied. Because Jogo does not override equals,
 * list equality here compares the Jogo objects by identity.
 */
package com.callatec.p2p.futebol;

import java.util.List;
import java.util.Objects;

public final class Torneio {

  private final int id;

  private final String nome;

  private final List<Jogo> jogos;

  private final String logoUrl;

  public Torneio(int id, String nome, List<Jogo> jogos) {
    if (nome == null) {
      throw new IllegalArgumentException("nome == null");
    }
    if (jogos == null) {
      throw new IllegalArgumentException("jogos == null");
    }
    this.id = id;
    this.nome = nome;
    this.jogos = jogos;
    // The logo is optional; TorneioAdapter clears the image when it is null or empty.
    this.logoUrl = null;
  }

  public Torneio(int id, String nome, String logoUrl, List<Jogo> jogos) {
    if (nome == null) {
      throw new IllegalArgumentException("nome == null");
    }
    if (jogos == null) {
      throw new IllegalArgumentException("jogos == null");
    }
    this.id = id;
    this.nome = nome;
    this.jogos = jogos;
    this.logoUrl = logoUrl;
  }

  public Torneio copy(int id, String nome, List<Jogo> jogos) {
    // The short form keeps this tournament's logoUrl and replaces the other fields.
    return new Torneio(id, nome, this.logoUrl, jogos);
  }

  public Torneio copy(int id, String nome, String logoUrl, List<Jogo> jogos) {
    return new Torneio(id, nome, logoUrl, jogos);
  }

  public int getId() {
    return this.id;
  }

  public String getNome() {
    return this.nome;
  }

  public List<Jogo> getJogos() {
    return this.jogos;
  }

  public String getLogoUrl() {
    return this.logoUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Torneio)) {
      return false;
    }
    Torneio that = (Torneio) o;
    return id == that.id
        && nome.equals(that.nome)
        && jogos.equals(that.jogos)
        && Objects.equals(logoUrl, that.logoUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, nome, jogos, logoUrl);
  }

  @Override
  public String toString() {
    // Includes the full toString of the match list, which grows with the number of matches.
    return "Torneio" + "(" +
        "id=" + id +
        ", nome=" + nome +
        ", logoUrl=" + logoUrl +
        ", jogos=" + jogos +
        ")";
  }
}
