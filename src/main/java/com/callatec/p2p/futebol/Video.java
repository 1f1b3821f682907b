/*
 * Immutable description of a video, made of a title, a subtitle, a thumbnail URL and a content
 * URL. The constructor rejects null for each of the four, and copy goes through the same
 * constructor, so every instance holds four non-null strings. equals and hashCode cover the same
 * four fields, and toString lists them all.
 */
package com.callatec.p2p.futebol;

import java.util.Objects;

public final class Video {

  private final String title;

  private final String subtitle;

  private final String thumbnailUrl;

  private final String url;

  public Video(String title, String subtitle, String thumbnailUrl, String url) {
    if (title == null) {
      throw new IllegalArgumentException("title == null");
    }
    if (subtitle == null) {
      throw new IllegalArgumentException("subtitle == null");
    }
    if (thumbnailUrl == null) {
      throw new IllegalArgumentException("thumbnailUrl == null");
    }
    if (url == null) {
      throw new IllegalArgumentException("url == null");
    }
    this.title = title;
    this.subtitle = subtitle;
    this.thumbnailUrl = thumbnailUrl;
    this.url = url;
  }

  /**
   * Every field comes from the arguments; nothing is taken from this instance.
   */
  public Video copy(String title, String subtitle, String thumbnailUrl, String url) {
    return new Video (
      title,
      subtitle,
      thumbnailUrl,
      url);
  }

  public String getTitle() {
    return this.title;
  }

  public String getSubtitle() {
    return this.subtitle;
  }

  public String getThumbnailUrl() {
    return this.thumbnailUrl;
  }

  public String getUrl() {
    return this.url;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Video)) {
      return false;
    }
    Video that = (Video) o;
    // Objects.equals also tolerates null, although the constructor already rules it out.
    return Objects.equals(title, that.title)
        && Objects.equals(subtitle, that.subtitle)
        && Objects.equals(thumbnailUrl, that.thumbnailUrl)
        && Objects.equals(url, that.url);
  }

  @Override
  public int hashCode() {
    return Objects.hash(title, subtitle, thumbnailUrl, url);
  }

  @Override
  public String toString() {
    return "Video" + "(" +
        "title=" + title +
        ", subtitle=" + subtitle +
        ", thumbnailUrl=" + thumbnailUrl +
        ", url=" + url +
        ")";
  }
}
