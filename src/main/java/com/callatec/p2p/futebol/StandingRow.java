/*
 * Immutable row of a league standings table: position, team, matches, wins, draws, losses, goals
 * for and against, goal difference and points. The constructor rejects a null teamName or
 * goalDiff, so equals can call equals on both without null checks. copy goes through the same
 * constructor and so applies the same checks. No relation between the numeric fields is enforced;
 * for example, goalDiff is stored as given text and is not derived from scoresFor and
 * scoresAgainst.
 */
package com.callatec.p2p.futebol;

import java.util.Objects;

public final class StandingRow {

  private final int position;

  private final String teamName;

  private final int matches;

  private final int wins;

  private final int draws;

  private final int losses;

  private final int scoresFor;

  private final int scoresAgainst;

  /**
   * Kept as text and displayed unchanged by ClassificacaoAdapter.
   */
  private final String goalDiff;

  private final int points;

  public StandingRow(
      int position,
      String teamName,
      int matches,
      int wins,
      int draws,
      int losses,
      int scoresFor,
      int scoresAgainst,
      String goalDiff,
      int points) {
    // Only the two String fields are validated; the ints accept any value, including negatives.
    if (teamName == null) {
      throw new IllegalArgumentException("teamName == null");
    }
    if (goalDiff == null) {
      throw new IllegalArgumentException("goalDiff == null");
    }
    this.position = position;
    this.teamName = teamName;
    this.matches = matches;
    this.wins = wins;
    this.draws = draws;
    this.losses = losses;
    this.scoresFor = scoresFor;
    this.scoresAgainst = scoresAgainst;
    this.goalDiff = goalDiff;
    this.points = points;
  }

  /**
   * Despite the name, none of this row's values are reused: every field comes from the arguments,
   * exactly as with the constructor.
   */
  public StandingRow copy(
      int position,
      String teamName,
      int matches,
      int wins,
      int draws,
      int losses,
      int scoresFor,
      int scoresAgainst,
      String goalDiff,
      int points) {
    return new StandingRow (
      position,
      teamName,
      matches,
      wins,
      draws,
      losses,
      scoresFor,
      scoresAgainst,
      goalDiff,
      points);
  }

  public int getPosition() {
    return this.position;
  }

  public String getTeamName() {
    return this.teamName;
  }

  public int getMatches() {
    return this.matches;
  }

  public int getWins() {
    return this.wins;
  }

  public int getDraws() {
    return this.draws;
  }

  public int getLosses() {
    return this.losses;
  }

  public int getScoresFor() {
    return this.scoresFor;
  }

  public int getScoresAgainst() {
    return this.scoresAgainst;
  }

  public String getGoalDiff() {
    return this.goalDiff;
  }

  public int getPoints() {
    return this.points;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StandingRow)) {
      return false;
    }
    StandingRow that = (StandingRow) o;
    // The cheap int comparisons run first, and the string comparisons run only if they all match.
    return position == that.position
        && matches == that.matches
        && wins == that.wins
        && draws == that.draws
        && losses == that.losses
        && scoresFor == that.scoresFor
        && scoresAgainst == that.scoresAgainst
        && points == that.points
        && teamName.equals(that.teamName)
        && goalDiff.equals(that.goalDiff);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so rows that are equal produce equal
    // hashes.
    return Objects.hash(position, teamName, matches, wins, draws, losses, scoresFor, scoresAgainst, goalDiff, points);
  }

  @Override
  public String toString() {
    return "StandingRow" + "(" +
        "position=" + position +
        ", teamName=" + teamName +
        ", matches=" + matches +
        ", wins=" + wins +
        ", draws=" + draws +
        ", losses=" + losses +
        ", scoresFor=" + scoresFor +
        ", scoresAgainst=" + scoresAgainst +
        ", goalDiff=" + goalDiff +
        ", points=" + points +
        ")";
  }
}
